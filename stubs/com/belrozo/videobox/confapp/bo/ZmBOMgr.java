// Stand-in for the native engine's breakout room manager: the rooms and who is assigned to which,
// the room myself is in, and what the UI asked of it (join, leave, help, end all), kept in memory as
// the run or test sets them; its fire... methods call the listeners as the engine's callbacks would,
// and joining or leaving my room is told to them once done. A room can be joined only while the rooms
// are open (from their start until they end).
package com.belrozo.videobox.confapp.bo;

import com.belrozo.videobox.confapp.bo.model.ZmBOStartRequestInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZmBOMgr {
    /** The engine's breakout room callbacks. */
    public interface Listener {
        void onMasterConfHostOrBoControlChanged();
        void onStartRequest(ZmBOStartRequestInfo info);
        void onBOSwitchRequest(ZmBOStartRequestInfo info);
        void onBOStopRequest(int waitSeconds);
        void onStoppingTick(int leftSeconds);
        void onBORunTimeUp(int scheduleSeconds);
        void onEndAllBOInMasterConf(int waitSeconds);
        void onHelpRequestHandled(int result);
        void onReturnToMainSession(int waitSeconds);
        void onBOEnded();
        void onNeedPromptViewBOActDisclaimer();
        void onBOLeft();
        void onBOJoined();
        void onNewAttendeeWaitUnAssigned();
    }

    private static final ZmBOMgr sInstance = new ZmBOMgr();

    private final Map<String, String> rooms = new LinkedHashMap<>();
    private final Map<Long, String> assignments = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private String myRoom;
    private String masterName;
    private boolean needPromptActDisclaimer;
    private int helpRequests;
    private boolean endAllRequested;
    private boolean started;

    public static ZmBOMgr getInstance() { return sInstance; }

    public void reset() {
        rooms.clear();
        assignments.clear();
        listeners.clear();
        myRoom = null;
        masterName = null;
        needPromptActDisclaimer = false;
        helpRequests = 0;
        endAllRequested = false;
        started = false;
    }

    public void addListener(Listener listener) { listeners.add(listener); }
    public void removeListener(Listener listener) { listeners.remove(listener); }

    public void addRoom(String bid, String name) { rooms.put(bid, name); }
    public Map<String, String> getRooms() { return rooms; }
    public String getRoomName(String bid) { return rooms.get(bid); }
    public void assign(long userId, String bid) { assignments.put(userId, bid); }
    public String getAssignedRoom(long userId) { return assignments.get(userId); }
    public String getMasterName() { return masterName; }
    public void setMasterName(String name) { masterName = name; }
    public boolean isNeedPromptActDisclaimer() { return needPromptActDisclaimer; }
    public void setNeedPromptActDisclaimer(boolean need) { needPromptActDisclaimer = need; }

    public boolean isInBOMeeting() { return myRoom != null; }
    public String getMyRoom() { return myRoom; }
    /** Myself joins that room, if it is one of the open rooms; the engine tells it later on the main thread. */
    public void joinBO(String bid) {
        if (!started || !rooms.containsKey(bid)) {
            return;
        }
        myRoom = bid;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (Listener l : copy()) l.onBOJoined();
        });
    }
    /** Myself leaves my room for the main session; the engine tells it later on the main thread. */
    public void leaveBO() {
        if (myRoom == null) {
            return;
        }
        myRoom = null;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (Listener l : copy()) l.onBOLeft();
        });
    }
    public void requestForHelp() { helpRequests++; }
    public int getHelpRequests() { return helpRequests; }
    public void endAllBO() { endAllRequested = true; }
    public boolean isEndAllRequested() { return endAllRequested; }

    private List<Listener> copy() { return new ArrayList<>(listeners); }

    /** The host opened the rooms: tells myself the room I am assigned to, or none to choose one. */
    public void fireBOStarted(long myUserId) {
        started = true;
        for (Listener l : copy()) l.onStartRequest(new ZmBOStartRequestInfo(assignments.get(myUserId), masterName));
    }
    public void fireSwitchRequest(String bid) {
        for (Listener l : copy()) l.onBOSwitchRequest(new ZmBOStartRequestInfo(bid, masterName));
    }
    public void fireHostChanged() { for (Listener l : copy()) l.onMasterConfHostOrBoControlChanged(); }
    public void fireStopRequest(int waitSeconds) { for (Listener l : copy()) l.onBOStopRequest(waitSeconds); }
    public void fireStoppingTick(int leftSeconds) { for (Listener l : copy()) l.onStoppingTick(leftSeconds); }
    public void fireRunTimeUp(int scheduleSeconds) { for (Listener l : copy()) l.onBORunTimeUp(scheduleSeconds); }
    public void fireEndAllInMaster(int waitSeconds) { for (Listener l : copy()) l.onEndAllBOInMasterConf(waitSeconds); }
    public void fireHelpHandled(int result) { for (Listener l : copy()) l.onHelpRequestHandled(result); }
    public void fireReturnToMain(int waitSeconds) { for (Listener l : copy()) l.onReturnToMainSession(waitSeconds); }
    public void fireBOEnded() {
        started = false;
        for (Listener l : copy()) l.onBOEnded();
    }
    /** The host may see my breakout room activity: myself is to be told. */
    public void firePromptActDisclaimer() {
        needPromptActDisclaimer = true;
        for (Listener l : copy()) l.onNeedPromptViewBOActDisclaimer();
    }
    /** A new attendee waits in the main session, assigned to no room: the host is to be told. */
    public void fireNewAttendeeWaitUnAssigned() { for (Listener l : copy()) l.onNewAttendeeWaitUnAssigned(); }
}

// Stand-in for one conference instance of the native meeting engine. It keeps the meeting's state
// in memory (users, connection, the meeting's modes), as the run or test sets it, and tells its
// listeners of each change, as the engine's callbacks would.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IConfInst {

    /** The engine's callbacks for this instance. */
    public interface Listener {
        /** The meeting's status changed (connection, waiting for the host, modes). */
        void onConfStatusChanged(int confInstType);

        /** The session is ready: the meeting can be shown. */
        void onConfSessionReady(int confInstType);
    }

    private final int confInstType;
    private final IDefaultConfStatus confStatus = new IDefaultConfStatus();
    private final Map<Long, CmmUser> users = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final VideoSessionMgr videoObj = new VideoSessionMgr();
    private final ShareSessionMgr shareObj = new ShareSessionMgr();
    private long myselfId;
    private String backsplashPath;
    private boolean waitingForHost;
    private boolean callConnecting;
    private boolean presentRoom;
    private boolean waitingLeaveGr;

    public IConfInst(int confInstType) {
        this.confInstType = confInstType;
    }

    public int getConfInstType() { return confInstType; }
    public IDefaultConfStatus getConfStatus() { return confStatus; }
    public VideoSessionMgr getVideoObj() { return videoObj; }
    public ShareSessionMgr getShareObj() { return shareObj; }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addUser(CmmUser user, boolean isMyself) {
        users.put(user.getNodeId(), user);
        if (isMyself) {
            myselfId = user.getNodeId();
        }
    }

    /** The user leaves the meeting. */
    public void removeUser(long userId) {
        users.remove(userId);
    }

    /** The meeting's users, in the order they joined. */
    public List<CmmUser> getUsers() { return new ArrayList<>(users.values()); }
    public CmmUser getUserById(long userId) { return users.get(userId); }
    public CmmUser getMyself() { return users.get(myselfId); }

    public String getBacksplashPath() { return backsplashPath; }
    public void setBacksplashPath(String path) { backsplashPath = path; }

    public boolean isWaitingForHost() { return waitingForHost; }
    public boolean isCallConnecting() { return callConnecting; }
    public boolean isPresentRoom() { return presentRoom; }
    public boolean isWaitingLeaveGr() { return waitingLeaveGr; }

    public void setWaitingForHost(boolean waiting) { waitingForHost = waiting; notifyStatusChanged(); }
    public void setCallConnecting(boolean connecting) { callConnecting = connecting; notifyStatusChanged(); }
    public void setPresentRoom(boolean present) { presentRoom = present; notifyStatusChanged(); }
    public void setWaitingLeaveGr(boolean waiting) { waitingLeaveGr = waiting; notifyStatusChanged(); }

    public void setConfConnected(boolean connected) {
        confStatus.setConfConnected(connected);
        notifyStatusChanged();
    }

    public void setInSilentMode(boolean silent) {
        CmmUser myself = getMyself();
        if (myself != null) {
            myself.setInSilentMode(silent);
        }
        notifyStatusChanged();
    }

    /** The session becomes ready: the meeting is connected and can be shown. */
    public void setSessionReady() {
        confStatus.setConfConnected(true);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onConfSessionReady(confInstType);
        }
    }

    private void notifyStatusChanged() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onConfStatusChanged(confInstType);
        }
    }
}

// Stand-in for one conference instance of the native meeting engine. It keeps the meeting's state
// in memory (users, connection, the meeting's modes, its context, recording manager and security
// code), as the run or test sets it, keeps what the UI asks of it (user commands, starting my video,
// accepting or declining a call, the host key, a room call-out), answers the requests that have a
// result later on the main thread, and tells its listeners of each change, as the engine's callbacks
// would: a change of the far-end camera control state comes as the FECC UI command, a change of the
// sharer as the share-active-user UI command too; captions, identity
// verification results, camera control requests, the share's visible status, remote control,
// reactions, meeting chat messages and a user's update are fired. Starting or stopping my video is reported later on the main thread, as the
// engine does once the camera runs or stops.
package com.belrozo.videobox.conference.jni.confinst;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import us.zoom.proguard.CaptionMessage;
import us.zoom.proguard.ChatMessageInfo;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.UserEvent;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.RecordMgr;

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

        /** The active speaker's video is another user's. */
        void onActiveVideoChanged(int confInstType, long userId);

        /** A user started sharing (userId) or the share stopped (0). */
        void onShareChanged(int confInstType, long userId);

        /** Users were added (0), removed (1) or updated (2). */
        default void onUserEvents(int confInstType, boolean isLargeGroup, int eventType, List<UserEvent> userEvents) {
        }

        /** A command about several users. */
        default void onUsersStatusChanged(int confInstType, boolean isLargeGroup, int cmd, List<Long> userIds) {
        }

        /** A command about one user (1 host changed, 50 co-host assigned, ...). */
        default void onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        }

        /** A conference status command (the engine's command number) and its result. */
        default void onConfStatusCommand(int confInstType, int cmd, long ret) {
        }

        /** A command for the conference UI, with its payload. */
        default void onConfUICommand(int confInstType, ConfUICommand<?> command) {
        }

        /** An event of the main app (PT) for the meeting: its type and result. */
        default void onPTAppEvent(int event, long result) {
        }

        /** A user reacted with an emoji (1 clap to 6 tada, 0 none) in that skin tone. */
        default void onEmojiReaction(int confInstType, long userId, int emoji, int skinTone) {
        }

        /** A closed caption line arrived. */
        default void onClosedCaptionMessageReceived(int confInstType, CaptionMessage message) {
        }

        /** The result of my identity verification with the identity provider (0: verified). */
        default void onIdpVerifyResult(int confInstType, int result) {
        }

        /** A user asks to control my camera. */
        default void onFeccUserRequestControl(int confInstType, long userId) {
        }

        /** The share's visible status changed (3: the shared content is shown). */
        default void onVisibleShareStatusChanged(int confInstType, int status) {
        }

        /** A user was given the right to control the shared screen. */
        default void onRemoteControlPrivilegeChanged(int confInstType, long userId) {
        }

        /** A user started controlling the shared screen. */
        default void onRemoteControlStarted(int confInstType, long userId) {
        }

        /** The controlled screen's mouse pointer moved to that point. */
        default void onRemoteControlMouseMoved(int confInstType, int x, int y) {
        }

        /** Meeting chat messages arrived, each with its sender and receiver. */
        default void onChatMessagesReceived(int confInstType, List<ChatMessageInfo> messages) {
        }
    }

    private final int confInstType;
    private final IDefaultConfStatus confStatus = new IDefaultConfStatus();
    private final IDefaultConfContext confContext = new IDefaultConfContext(this);
    private final RecordMgr recordMgr = new RecordMgr();
    private final List<long[]> handledUserCmds = new ArrayList<>();
    private String e2eMeetingSecurityCode;
    private boolean myVideoStarted;
    private Long acceptedCallMeetingNumber;
    private final Map<Long, CmmUser> users = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final VideoSessionMgr videoObj = new VideoSessionMgr();
    private final ShareSessionMgr shareObj = new ShareSessionMgr();
    private long myselfId;
    private String backsplashPath;
    private long shareUserId;
    private boolean remoteControlling;
    private final List<String> remoteControlEvents = new ArrayList<>();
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
    public IDefaultConfContext getConfContext() { return confContext; }
    public RecordMgr getRecordMgr() { return recordMgr; }
    public boolean isConfConnected() { return confStatus.isConfConnected(); }

    public String getE2EMeetingSecurityCode() { return e2eMeetingSecurityCode; }
    public void setE2EMeetingSecurityCode(String code) { e2eMeetingSecurityCode = code; }

    /** A command the UI sends about a user; kept as {command, userId}. */
    public void handleUserCmd(int cmd, long userId) { handledUserCmds.add(new long[]{cmd, userId}); }
    public List<long[]> getHandledUserCmds() { return handledUserCmds; }

    public void startMyVideo() {
        if (!canOpenCamera()) {
            return;
        }
        myVideoStarted = true; videoObj.setVideoStarted(true); postMyVideoStatus();
    }
    public boolean isMyVideoStarted() { return myVideoStarted; }

    /** Accepts the incoming call to the meeting; the meeting number is kept. */
    public void acceptNewIncomingCall(long meetingNumber) { acceptedCallMeetingNumber = meetingNumber; }
    public Long getAcceptedCallMeetingNumber() { return acceptedCallMeetingNumber; }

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
        CmmUser user = users.remove(userId);
        if (user != null) {
            leftUsers.put(userId, user);
        }
    }

    /** The meeting's users, in the order they joined. */
    public List<CmmUser> getUsers() { return new ArrayList<>(users.values()); }
    public CmmUser getUserById(long userId) { return users.get(userId); }
    public CmmUser getMyself() { return users.get(myselfId); }

    public long getActiveVideoUserId() { return videoObj.getActiveUserID(); }
    public long getShareUserId() { return shareUserId; }

    /** The engine picks another active speaker, its video session's active user. */
    public void setActiveVideoUser(long userId) {
        videoObj.setActiveUserID(userId);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onActiveVideoChanged(confInstType, userId);
        }
    }

    /** A user starts sharing, or 0 when the share stops. */
    public void setShareUser(long userId) {
        shareUserId = userId;
        remoteControlling = false;
        shareObj.setUserNodeId(userId);
        shareObj.setVisibleShareStatus(0);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onShareChanged(confInstType, userId);
        }
        fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.SHARE_ACTIVE_USER_CHANGED,
                new us.zoom.proguard.ShareActiveUserInfo(confInstType, userId)));
    }

    /** Myself controls the shared screen. */
    public boolean isRemoteControlling() { return remoteControlling; }
    public void setRemoteControlling(boolean controlling) { remoteControlling = controlling; }

    /** A gesture sent to the sharer's screen; kept as text. */
    public void sendRemoteControlEvent(String gesture, float a, float b, float c, float d) {
        remoteControlEvents.add(gesture + " " + a + " " + b + " " + c + " " + d);
    }
    public List<String> getRemoteControlEvents() { return remoteControlEvents; }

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

    private boolean companionMode;
    /** This device is in the meeting in companion mode (no audio or video of its own). */
    public boolean isCompanionMode() { return companionMode; }
    public void setCompanionMode(boolean companion) { companionMode = companion; notifyStatusChanged(); }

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

    /** The meeting's status or one of its modes changed. */
    public void notifyStatusChanged() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onConfStatusChanged(confInstType);
        }
    }

    private final Map<Long, CmmUser> leftUsers = new LinkedHashMap<>();
    private final CmmUserList userList = new CmmUserList(leftUsers);

    public CmmUserList getUserList() { return userList; }

    /** The users in the meeting, not counting those on hold (none are put on hold here). */
    public int getClientWithoutOnHoldUserCount(boolean includeMyself) {
        CmmUser myself = getMyself();
        return users.size() - (!includeMyself && myself != null ? 1 : 0);
    }

    /** A user joins the meeting: the engine reports a user-added event. */
    public void joinUser(CmmUser user, int status) {
        addUser(user, false);
        fireUserEvents(0, new UserEvent(user.getNodeId(), status));
    }

    /** A user leaves the meeting: the engine reports a user-removed event. */
    public void leaveUser(long userId) {
        removeUser(userId);
        fireUserEvents(1, new UserEvent(userId, 0));
    }

    /** A user's details changed: the engine reports a user-updated event. */
    public void updateUser(long userId) {
        fireUserEvents(2, new UserEvent(userId, 0));
    }

    private void fireUserEvents(int eventType, UserEvent event) {
        List<UserEvent> events = new ArrayList<>();
        events.add(event);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onUserEvents(confInstType, false, eventType, events);
        }
    }

    /** The engine reports a command about one user (1 host changed, 50 co-host assigned, ...). */
    public void fireUserStatusChanged(int cmd, long userId, int userAction) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onUserStatusChanged(confInstType, cmd, userId, userAction);
        }
    }

    /** The engine reports a command about several users. */
    public void fireUsersStatusChanged(int cmd, List<Long> userIds) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onUsersStatusChanged(confInstType, false, cmd, new ArrayList<>(userIds));
        }
    }

    /** The engine reports a conference status command and its result. */
    public void fireConfStatusCommand(int cmd, long ret) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onConfStatusCommand(confInstType, cmd, ret);
        }
    }

    /** The engine sends the conference UI a command with its payload. */
    public void fireConfUICommand(ConfUICommand<?> command) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onConfUICommand(confInstType, command);
        }
    }

    /** The main app (PT) reports an event to the meeting. */
    public void firePTAppEvent(int event, long result) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPTAppEvent(event, result);
        }
    }

    /** The UI asks the engine to stop myself's share: the share stops when myself is the sharer. */
    public void stopMyShare() {
        CmmUser myself = getMyself();
        if (myself != null && shareUserId == myself.getNodeId()) {
            setShareUser(0);
        }
    }

    private String mySharedKind;
    private String mySharedContent;

    /** Stops my video. */
    public void stopMyVideo() { myVideoStarted = false; videoObj.setVideoStarted(false); postMyVideoStatus(); }

    private void postMyVideoStatus() {
        boolean started = myVideoStarted;
        new Handler(Looper.getMainLooper()).post(() ->
                fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.MY_VIDEO_STATUS_CHANGED, started)));
    }

    /**
     * Myself starts sharing: the kind ("screen", "custom screen", "image", "pdf", "url",
     * "bookmark", "app") and what is shared are kept, and myself becomes the sharer.
     */
    public void startMyShare(String kind, String content) {
        mySharedKind = kind;
        mySharedContent = content;
        setShareUser(myselfId);
    }
    public String getMySharedKind() { return mySharedKind; }
    public String getMySharedContent() { return mySharedContent; }

    private boolean uiEventSinkRegistered;
    /** The conference UI's event sink is registered with the engine. */
    public void setUIEventSinkRegistered(boolean registered) { uiEventSinkRegistered = registered; }
    public boolean isUIEventSinkRegistered() { return uiEventSinkRegistered; }

    private boolean feccControlling;
    private boolean feccFrontCamera;
    private final Map<Long, Boolean> feccAnswers = new LinkedHashMap<>();
    /** Myself controls a far-end camera, and whether it is that user's front camera. */
    public boolean isFeccControlling() { return feccControlling; }
    public boolean isFeccFrontCamera() { return feccFrontCamera; }
    public void setFeccState(boolean controlling, boolean frontCamera) {
        feccControlling = controlling;
        feccFrontCamera = frontCamera;
        fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.VIDEO_FECC_CMD, Boolean.TRUE));
    }
    /** The UI answers a user's request to control my camera; the answer is kept. */
    public void approveFeccRequest(boolean approve, long userId) { feccAnswers.put(userId, approve); }
    public Boolean getFeccAnswer(long userId) { return feccAnswers.get(userId); }

    /** The engine reports a user's emoji reaction (1 clap to 6 tada, 0 when it ends). */
    public void fireEmojiReaction(long userId, int emoji, int skinTone) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEmojiReaction(confInstType, userId, emoji, skinTone);
        }
    }

    /** The meeting's backsplash picture finished downloading to that path: the engine tells the UI. */
    public void downloadBacksplash(String path) {
        backsplashPath = path;
        fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, Boolean.TRUE));
    }

    private List<Listener> listeners() { return new ArrayList<>(listeners); }

    /** The engine sends a closed caption line. */
    public void fireClosedCaptionMessage(CaptionMessage message) {
        for (Listener l : listeners()) l.onClosedCaptionMessageReceived(confInstType, message);
    }

    /** The identity provider answers my verification (0: verified). */
    public void fireIdpVerifyResult(int result) {
        for (Listener l : listeners()) l.onIdpVerifyResult(confInstType, result);
    }

    /** The user asks to control my camera. */
    public void fireFeccUserRequestControl(long userId) {
        for (Listener l : listeners()) l.onFeccUserRequestControl(confInstType, userId);
    }

    /** The share's visible status changes (3: the shared content is shown). */
    public void setVisibleShareStatus(int status) {
        shareObj.setVisibleShareStatus(status);
        for (Listener l : listeners()) l.onVisibleShareStatusChanged(confInstType, status);
    }

    /** The sharer gives the user the right to control the shared screen; my control ends when another gets it. */
    public void fireRemoteControlPrivilege(long userId) {
        remoteControlling &= userId == myselfId;
        for (Listener l : listeners()) l.onRemoteControlPrivilegeChanged(confInstType, userId);
    }

    /** The user starts controlling the shared screen: myself controls it when that user is myself. */
    public void fireRemoteControlStarted(long userId) {
        remoteControlling = userId == myselfId;
        for (Listener l : listeners()) l.onRemoteControlStarted(confInstType, userId);
    }

    /** The controlled screen's mouse pointer moves. */
    public void fireRemoteControlMouseMoved(int x, int y) {
        for (Listener l : listeners()) l.onRemoteControlMouseMoved(confInstType, x, y);
    }

    private boolean meetingEnded;

    /** The UI asks the engine to end the meeting for all; kept as asked. */
    public void endMeeting() { meetingEnded = true; }
    public boolean isMeetingEnded() { return meetingEnded; }

    /** The engine's conference commands that answer the UI's requests below. */
    private static final int CMD_VIDEO_START_FAILED = 315;
    private static final int VIDEO_FAILED_NO_CAMERA_PERMISSION = 1;
    private static final int CMD_CONF_VERIFY_HOSTKEY_STATUS = 118;
    private static final int CMD_USER_HOST_CHANGED = 1;
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** The camera opens only with the camera permission; else the engine reports the failure later. */
    private boolean canOpenCamera() {
        android.content.Context context = us.zoom.androidlib.app.ZmBaseApplication.getApplication();
        if (context == null || context.checkSelfPermission(android.Manifest.permission.CAMERA)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fireConfStatusCommand(CMD_VIDEO_START_FAILED, VIDEO_FAILED_NO_CAMERA_PERMISSION);
            }
        });
        return false;
    }

    private Long declinedCallMeetingNumber;
    /** Declines the incoming call to the meeting; the meeting number is kept. */
    public void declineNewIncomingCall(long meetingNumber) { declinedCallMeetingNumber = meetingNumber; }
    public Long getDeclinedCallMeetingNumber() { return declinedCallMeetingNumber; }

    private String hostKey;
    /** The meeting's host key, as the meeting was scheduled. */
    public void setHostKey(String key) { hostKey = key; }

    /**
     * Checks the host key the UI sends; later the engine reports the result (1 verified, 0 not) and,
     * when verified, myself becomes the host.
     */
    public void verifyHostKey(final String key) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean verified = hostKey != null && hostKey.equals(key);
                if (verified) {
                    confStatus.setMeetingHost(myselfId, true);
                    getMyself().setHost(true);
                }
                fireConfStatusCommand(CMD_CONF_VERIFY_HOSTKEY_STATUS, verified ? 1 : 0);
                if (verified) {
                    fireUserStatusChanged(CMD_USER_HOST_CHANGED, myselfId, 0);
                }
            }
        });
    }

    private String roomCallOutName;
    private String roomCallOutAddress;
    private int roomCallOutOption;
    /** The room system the meeting calls out to, by its name and address, with the call option. */
    public void callOutRoomSystem(String name, String address, int callOption) {
        roomCallOutName = name;
        roomCallOutAddress = address;
        roomCallOutOption = callOption;
    }
    public String getRoomCallOutName() { return roomCallOutName; }
    public String getRoomCallOutAddress() { return roomCallOutAddress; }
    public int getRoomCallOutOption() { return roomCallOutOption; }

    /** The engine reports meeting chat messages received, each with its sender and receiver. */
    public void fireChatMessagesReceived(List<ChatMessageInfo> messages) {
        for (Listener l : listeners()) l.onChatMessagesReceived(confInstType, new ArrayList<>(messages));
    }

    /** My audio type as the engine reports it: computer audio, or none. */
    public static final long AUDIO_TYPE_COMPUTER = 0, AUDIO_TYPE_NONE = 2;
    private final List<byte[]> messagesFromMainApp = new ArrayList<>();
    private List<Object> alertWhenAvailable;

    /** I join the meeting's computer audio; my new audio type is reported later on the main thread. */
    public void joinAudio() { setMyAudioType(AUDIO_TYPE_COMPUTER); }

    private boolean hasComputerAudio() {
        CmmUser myself = getMyself();
        return myself != null && myself.getAudioStatusObj() != null
                && myself.getAudioStatusObj().getAudiotype() == AUDIO_TYPE_COMPUTER;
    }

    /** I leave the meeting's audio; false when I was not in it. */
    public boolean leaveAudio() {
        if (!hasComputerAudio()) return false;
        setMyAudioType(AUDIO_TYPE_NONE);
        return true;
    }

    /** The microphone is taken back for my computer audio; false when I am not in the audio. */
    public boolean retrieveMicrophone() { return hasComputerAudio(); }

    private void setMyAudioType(long type) {
        getMyself().setAudioStatusObj(new com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus(type));
        mainHandler.post(() -> fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED, type)));
    }

    /** The main app's alert for when someone is available is kept for this meeting only. */
    public boolean setAlertWhenAvailable(String meetingNumber, String phoneIds, String personId,
                                         boolean isSelfNotifyWeb, String inviteUrl) {
        if (!String.valueOf(confContext.getConfNumber()).equals(meetingNumber)) return false;
        alertWhenAvailable = java.util.Arrays.asList(meetingNumber, phoneIds, personId, isSelfNotifyWeb, inviteUrl);
        return true;
    }
    public List<Object> getAlertWhenAvailable() { return alertWhenAvailable; }

    /** A raw message from the main app is taken and kept. */
    public void takeMessage(byte[] rawMessage) { messagesFromMainApp.add(rawMessage); }
    public List<byte[]> getMessagesFromMainApp() { return messagesFromMainApp; }
}

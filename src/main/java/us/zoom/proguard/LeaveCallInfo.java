/*
 * Collects, through setters, the flags and extra data describing how myself left a call. Each flag
 * is independent, and callers set the ones that apply before handing the object on.
 */
package us.zoom.proguard;

/**
 * Why myself left the call: the meeting ended or was left, and the one reason that applies.
 */
public class LeaveCallInfo {
    /**
     * Every boolean starts false and changes only through its own setter; no setter touches
     * another field.
     */
    private boolean mConfEnded;
    private boolean mConfLeft;
    /**
     * Stays null until set.
     */
    private String mIntegrationData;
    private boolean mDismissTip;
    private boolean mExpelled;
    private boolean mEndedByHost;
    private boolean mConnectFailed;
    private boolean mMovedToWaitingRoom;
    private boolean mSessionExpired;
    private Integer mLeaveReason;

    public boolean isConfEnded() { return mConfEnded; }
    public void setConfEnded(boolean confEnded) { mConfEnded = confEnded; }
    public boolean isConfLeft() { return mConfLeft; }
    public void setConfLeft(boolean confLeft) { mConfLeft = confLeft; }
    public String getIntegrationData() { return mIntegrationData; }
    public void setIntegrationData(String integrationData) { mIntegrationData = integrationData; }
    public boolean isDismissTip() { return mDismissTip; }
    public void setDismissTip(boolean dismissTip) { mDismissTip = dismissTip; }
    public boolean isExpelled() { return mExpelled; }
    public void setExpelled(boolean expelled) { mExpelled = expelled; }
    public boolean isEndedByHost() { return mEndedByHost; }
    public void setEndedByHost(boolean endedByHost) { mEndedByHost = endedByHost; }
    public boolean isConnectFailed() { return mConnectFailed; }
    public void setConnectFailed(boolean connectFailed) { mConnectFailed = connectFailed; }
    public boolean isMovedToWaitingRoom() { return mMovedToWaitingRoom; }
    public void setMovedToWaitingRoom(boolean moved) { mMovedToWaitingRoom = moved; }
    public boolean isSessionExpired() { return mSessionExpired; }
    public void setSessionExpired(boolean sessionExpired) { mSessionExpired = sessionExpired; }
    /** The engine's leave reason, or null when none was given. */
    public Integer getLeaveReason() { return mLeaveReason; }
    /**
     * Null and 0 differ: after setLeaveReason(0) the getter returns 0, not null, while a never-set
     * reason stays null.
     */
    public void setLeaveReason(Integer leaveReason) { mLeaveReason = leaveReason; }
}

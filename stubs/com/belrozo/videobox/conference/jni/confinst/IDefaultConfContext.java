// Stand-in for the native engine's conference context: what the engine knows of the meeting and
// of myself in it (screen name, email, login, the meeting's options), as the run or test sets it.
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfContext {
    private final com.belrozo.videobox.confapp.CmmCloudDocumentMgr cloudDocumentMgr = new com.belrozo.videobox.confapp.CmmCloudDocumentMgr();
    private String myScreenName;
    private String myEmail;
    private boolean autoShowJoinAudioDialogEnabled;
    private boolean canUpgradeThisFreeMeeting;
    private boolean confUserLogin;
    private boolean ptLogin;
    private long meetingNumber;
    private boolean focusModeTipEnabled;

    public String getMyScreenName() { return myScreenName; }
    public void setMyScreenName(String name) { myScreenName = name; }
    public String getMyEmail() { return myEmail; }
    public void setMyEmail(String email) { myEmail = email; }
    public boolean isAutoShowJoinAudioDialogEnabled() { return autoShowJoinAudioDialogEnabled; }
    public void setAutoShowJoinAudioDialogEnabled(boolean enabled) { autoShowJoinAudioDialogEnabled = enabled; }
    public boolean canUpgradeThisFreeMeeting() { return canUpgradeThisFreeMeeting; }
    public void setCanUpgradeThisFreeMeeting(boolean can) { canUpgradeThisFreeMeeting = can; }
    public boolean isConfUserLogin() { return confUserLogin; }
    public void setConfUserLogin(boolean login) { confUserLogin = login; }
    public boolean isPTLogin() { return ptLogin; }
    public void setPTLogin(boolean login) { ptLogin = login; }
    public long getConfNumber() { return meetingNumber; }
    public void setConfNumber(long number) { meetingNumber = number; }
    public boolean isFocusModeTipEnabled() { return focusModeTipEnabled; }
    public void setFocusModeTipEnabled(boolean enabled) { focusModeTipEnabled = enabled; }

    public com.belrozo.videobox.confapp.CmmCloudDocumentMgr getCloudDocumentMgr() { return cloudDocumentMgr; }
}

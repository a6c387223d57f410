// Stand-in for the native engine's conference context: what the engine knows of the meeting and
// of myself in it (screen name, email, login, the meeting's options), as the run or test sets it.
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfContext {
    /** The context of that conference instance; its managers tell the instance's listeners. */
    public IDefaultConfContext(IConfInst confInst) {
        interpretationObj = new com.belrozo.videobox.confapp.InterpretationMgr(confInst);
        confLTTMgr = new com.belrozo.videobox.confapp.CmmConfLTTMgr(confInst);
    }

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

    private boolean unencryptedDataPromptEnabled;
    private boolean e2eEncMeeting;
    private boolean joinLeaveNameTipEnabled;
    private boolean silentModeTipEnabled;
    private boolean shareAllowedWithBarrier;
    public boolean isUnencryptedDataPromptEnabled() { return unencryptedDataPromptEnabled; }
    public void setUnencryptedDataPromptEnabled(boolean enabled) { unencryptedDataPromptEnabled = enabled; }
    public boolean isE2EEncMeeting() { return e2eEncMeeting; }
    public void setE2EEncMeeting(boolean e2e) { e2eEncMeeting = e2e; }
    /** Whether the names of users joining or leaving are shown. */
    public boolean isJoinLeaveNameTipEnabled() { return joinLeaveNameTipEnabled; }
    public void setJoinLeaveNameTipEnabled(boolean enabled) { joinLeaveNameTipEnabled = enabled; }
    public boolean isSilentModeTipEnabled() { return silentModeTipEnabled; }
    public void setSilentModeTipEnabled(boolean enabled) { silentModeTipEnabled = enabled; }
    /** Whether myself may share while the information barrier blocks sharing. */
    public boolean isShareAllowedWithBarrier() { return shareAllowedWithBarrier; }
    public void setShareAllowedWithBarrier(boolean allowed) { shareAllowedWithBarrier = allowed; }
    public com.belrozo.videobox.confapp.CmmCloudDocumentMgr getCloudDocumentMgr() { return cloudDocumentMgr; }

    private String shareBoxFileInASUrl;
    private String shareDropboxFileInASUrl;
    private String shareGoogleDriveFileInASUrl;
    private String shareOneDriveFileInASUrl;
    private boolean directShareClient;
    private boolean directShareEnabled;
    private boolean shareAudioEnabled;
    /** The cloud storage pages that pick a file to share, one per service. */
    public String getShareBoxFileInASUrl() { return shareBoxFileInASUrl; }
    public void setShareBoxFileInASUrl(String url) { shareBoxFileInASUrl = url; }
    public String getShareDropboxFileInASUrl() { return shareDropboxFileInASUrl; }
    public void setShareDropboxFileInASUrl(String url) { shareDropboxFileInASUrl = url; }
    public String getShareGoogleDriveFileInASUrl() { return shareGoogleDriveFileInASUrl; }
    public void setShareGoogleDriveFileInASUrl(String url) { shareGoogleDriveFileInASUrl = url; }
    public String getShareOneDriveFileInASUrl() { return shareOneDriveFileInASUrl; }
    public void setShareOneDriveFileInASUrl(String url) { shareOneDriveFileInASUrl = url; }
    /** This client shares to a room (direct share) and whether that share is allowed now. */
    public boolean isDirectShareClient() { return directShareClient; }
    public void setDirectShareClient(boolean direct) { directShareClient = direct; }
    public boolean isDirectShareEnabled() { return directShareEnabled; }
    public void setDirectShareEnabled(boolean enabled) { directShareEnabled = enabled; }
    /** Whether a screen share also shares the device's audio. */
    public boolean isShareAudioEnabled() { return shareAudioEnabled; }
    public void setShareAudioEnabled(boolean enabled) { shareAudioEnabled = enabled; }
    private boolean noVoIP;
    private boolean noTelephony;
    private boolean promptOnZoomSummitPreview;
    private boolean promptBrandingPreview;
    private boolean webinar;
    private final com.belrozo.videobox.confapp.CmmUserNameTag myNameTag = new com.belrozo.videobox.confapp.CmmUserNameTag();
    /** Whether the meeting offers no computer audio. */
    public boolean notSupportVoIP() { return noVoIP; }
    public void setNotSupportVoIP(boolean no) { noVoIP = no; }
    /** Whether the meeting offers no dial-in. */
    public boolean notSupportTelephony() { return noTelephony; }
    public void setNotSupportTelephony(boolean no) { noTelephony = no; }
    /** Whether the host picked an event (OnZoom) virtual background to show in the preview. */
    public boolean needPromptOnZoomSummitPreview() { return promptOnZoomSummitPreview; }
    public void setNeedPromptOnZoomSummitPreview(boolean need) { promptOnZoomSummitPreview = need; }
    /** Whether the host picked a branding virtual background to show in the preview. */
    public boolean needPromptBrandingPreview() { return promptBrandingPreview; }
    public void setNeedPromptBrandingPreview(boolean need) { promptBrandingPreview = need; }
    public boolean isWebinar() { return webinar; }
    public void setWebinar(boolean isWebinar) { webinar = isWebinar; }
    /** My webinar name tag; not valid until one is set on it. */
    public com.belrozo.videobox.confapp.CmmUserNameTag getMyNameTag() { return myNameTag; }

    private final com.belrozo.videobox.confapp.InterpretationMgr interpretationObj;
    private final com.belrozo.videobox.confapp.CmmConfLTTMgr confLTTMgr;
    private boolean closedCaptionLegalNoticeAvailable;
    private boolean dynamicPanelDisabled;
    private boolean confPanelDisabled;
    private boolean idpVerifyRequired;
    public com.belrozo.videobox.confapp.InterpretationMgr getInterpretationObj() { return interpretationObj; }
    public com.belrozo.videobox.confapp.CmmConfLTTMgr getConfLTTMgr() { return confLTTMgr; }
    /** Whether the legal notice of live transcription is to be shown. */
    public boolean isClosedCaptionLegalNoticeAvailable() { return closedCaptionLegalNoticeAvailable; }
    public void setClosedCaptionLegalNoticeAvailable(boolean available) { closedCaptionLegalNoticeAvailable = available; }
    /** Panels the app hosting the meeting turned off. */
    public boolean isDynamicPanelDisabled() { return dynamicPanelDisabled; }
    public void setDynamicPanelDisabled(boolean disabled) { dynamicPanelDisabled = disabled; }
    public boolean isConfPanelDisabled() { return confPanelDisabled; }
    public void setConfPanelDisabled(boolean disabled) { confPanelDisabled = disabled; }
    /** Whether myself has to verify my identity with the identity provider. */
    public boolean isIdpVerifyRequired() { return idpVerifyRequired; }
    public void setIdpVerifyRequired(boolean required) { idpVerifyRequired = required; }

    private String myTelephoneInfo;
    /** How myself joins the audio by phone (numbers, meeting and participant ids), as the engine has it. */
    public String getMyTelephoneInfo() { return myTelephoneInfo; }
    public void setMyTelephoneInfo(String info) { myTelephoneInfo = info; }
}

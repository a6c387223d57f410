package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * Data the conference UI keeps across screens: the screen name this client set last and waits
 * to see confirmed.
 */
public class ConfDataHelper {
    /**
     * One instance is shared by every screen in the process, made when the class loads.
     */
    private static final ConfDataHelper sInstance = new ConfDataHelper();
    /**
     * Starts empty rather than null, and stays non-null unless null is set.
     */
    private String mTempScreenName = "";
    private boolean mVideoStoppedByMoveToBackground = false;

    public static ConfDataHelper getInstance() {
        return sInstance;
    }

    public String getTempScreenName() {
        return mTempScreenName;
    }

    public void setTempScreenName(String tempScreenName) {
        mTempScreenName = tempScreenName;
    }

    /** Set while my video is stopped because the app went to the background. */
    public boolean isVideoStoppedByMoveToBackground() {
        return mVideoStoppedByMoveToBackground;
    }

    public void setVideoStoppedByMoveToBackground(boolean stopped) {
        mVideoStoppedByMoveToBackground = stopped;
    }

    private android.net.Uri mShareFileFromPT;
    private boolean mShowShareFileTip;

    /** A file the main process asked to share, or null. */
    public android.net.Uri getShareFleFromPT() {
        // Stays set until clearShareInfoFromPT or the next setShareFileFromPT.
        return mShareFileFromPT;
    }

    /** The main process handed the meeting a file to share. */
    public void setShareFileFromPT(android.net.Uri file, boolean showShareFileTip) {
        // The file and its tip flag are always set together.
        mShareFileFromPT = file;
        mShowShareFileTip = showShareFileTip;
    }

    public boolean isShowShareFileTip() {
        return mShowShareFileTip;
    }

    /**
     * Both are cleared together, so the tip is never left on without a file.
     */
    public void clearShareInfoFromPT() {
        mShareFileFromPT = null;
        mShowShareFileTip = false;
    }

    private boolean mDeviceTestMode;
    /**
     * The modes are documented on the getters below.
     */
    private int mIdpVerifyPanelMode;
    private int mShowCaption;
    private boolean mWaitReceiveManuelCC;

    /** The meeting was joined to test the camera and microphone. */
    public boolean isDeviceTestMode() {
        return mDeviceTestMode;
    }

    public void setDeviceTestMode(boolean deviceTestMode) {
        mDeviceTestMode = deviceTestMode;
    }

    /** 0 no IdP verification panel, 1 verification required, 2 verified, 3 still required after a result. */
    public int getIdpVerifyPanelMode() {
        return mIdpVerifyPanelMode;
    }

    public void setIdpVerifyPanelMode(int mode) {
        mIdpVerifyPanelMode = mode;
    }

    /** 1 when myself chose to see captions while translation is on. */
    public int getShowCaption() {
        return mShowCaption;
    }

    public void setShowCaption(int showCaption) {
        mShowCaption = showCaption;
    }

    /** Set while waiting for the first manual closed caption. */
    public boolean isWaitReceiveManuelCC() {
        return mWaitReceiveManuelCC;
    }

    public void setWaitReceiveManuelCC(boolean wait) {
        mWaitReceiveManuelCC = wait;
    }
}

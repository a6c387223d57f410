package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * Data the conference UI keeps across screens: the screen name this client set last and waits
 * to see confirmed.
 */
public class ConfDataHelper {
    private static final ConfDataHelper sInstance = new ConfDataHelper();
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
        return mShareFileFromPT;
    }

    public boolean isShowShareFileTip() {
        return mShowShareFileTip;
    }

    public void clearShareInfoFromPT() {
        mShareFileFromPT = null;
        mShowShareFileTip = false;
    }
}

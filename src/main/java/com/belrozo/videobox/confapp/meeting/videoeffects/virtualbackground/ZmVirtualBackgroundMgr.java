package com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Virtual backgrounds of my video.
 */
public class ZmVirtualBackgroundMgr {
    private static final String TAG = "ZmVirtualBackgroundMgr";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ZmVirtualBackgroundMgr sInstance = new ZmVirtualBackgroundMgr();

    public static ZmVirtualBackgroundMgr getInstance() {
        return sInstance;
    }

    /**
     * Tells the user when the meeting forces a virtual background on started video; no meeting
     * here forces one, so there is nothing to tell.
     */
    public void checkShowForceVBTips(ZMActivity activity, int confInstType) {
        ZMLog.d(TAG, "checkShowForceVBTips confInstType=%d", confInstType);
    }

    /**
     * One image manager for the life of this singleton; getVBImageMgr always returns this same
     * object.
     */
    private final VideoBackgroundImageMgr mVBImageMgr = new VideoBackgroundImageMgr();
    /**
     * Starts false, so the background may be changed until interceptVB(true); nothing in this
     * class reads the flag besides isVBIntercepted.
     */
    private boolean mVBIntercepted;

    /** The engine's virtual background images. */
    public VideoBackgroundImageMgr getVBImageMgr() {
        return mVBImageMgr;
    }

    /**
     * While intercepted (a host-picked background is downloading) my virtual background is not to
     * be changed.
     */
    public void interceptVB(boolean intercept) {
        mVBIntercepted = intercept;
    }

    public boolean isVBIntercepted() {
        return mVBIntercepted;
    }
}

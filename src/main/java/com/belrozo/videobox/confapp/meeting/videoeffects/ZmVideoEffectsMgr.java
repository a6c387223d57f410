package com.belrozo.videobox.confapp.meeting.videoeffects;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.util.GpuInfoMgr;

import us.zoom.androidlib.util.ZMLog;

/**
 * Video effects (virtual backgrounds, filters) of my video.
 */
public class ZmVideoEffectsMgr {
    private static final String TAG = "ZmVideoEffectsMgr";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ZmVideoEffectsMgr sInstance = new ZmVideoEffectsMgr();

    public static ZmVideoEffectsMgr getInstance() {
        return sInstance;
    }

    /** Effects need to know the GPU can draw them, so none can be set before its info is known. */
    public boolean canSetVideoEffects() {
        return GpuInfoMgr.getInstance().isGpuInfoObtained();
    }

    /** Opens the effects settings when effects can be set; the app has no effects screen yet. */
    public void checkStartConfiguringVE(FragmentActivity activity) {
        // Only logs the activity and the current canSetVideoEffects answer; nothing else is
        // started here.
        ZMLog.d(TAG, "checkStartConfiguringVE activity=%s canSet=%b", activity, canSetVideoEffects());
    }
}

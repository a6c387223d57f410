package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * The conference's components as one: what they do when the UI asks.
 */
public class ZMConfComponentMgr {
    private static final ZMConfComponentMgr sInstance = new ZMConfComponentMgr();

    public static ZMConfComponentMgr getInstance() {
        return sInstance;
    }

    /** Stops sending my video (mute) or sends it again. */
    public void sinkInMuteVideo(boolean mute) {
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoObj != null) {
            videoObj.setVideoStarted(!mute);
        }
    }
}

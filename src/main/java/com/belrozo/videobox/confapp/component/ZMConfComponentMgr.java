package com.belrozo.videobox.confapp.component;

import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * The conference's components as one: what they do when the UI asks.
 */
public class ZMConfComponentMgr {
    private static final ZMConfComponentMgr sInstance = new ZMConfComponentMgr();

    public static ZMConfComponentMgr getInstance() {
        return sInstance;
    }

    /** Stops sending my video (mute) or sends it again: the meeting is asked, as for the share's pause. */
    public void sinkInMuteVideo(boolean mute) {
        // The default instance is used without a null check, so this must run only while a meeting
        // instance exists.
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        if (mute) {
            // Stopping and starting go straight to the instance. Repeated calls with the same
            // value ask again.
            confInst.stopMyVideo();
        } else {
            confInst.startMyVideo();
        }
    }
}

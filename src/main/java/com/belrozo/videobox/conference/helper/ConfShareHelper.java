package com.belrozo.videobox.conference.helper;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Starts shares the main process asks for.
 */
public class ConfShareHelper {

    /** Shares the app with that id. */
    public static void startAppShare(ZMActivity activity, String appId) {
        // The activity is not used; the share always starts on the default conference instance, as
        // an "app" share.
        ConfInstManager.getInstance().getDefaultConfInst().startMyShare("app", appId);
    }
}

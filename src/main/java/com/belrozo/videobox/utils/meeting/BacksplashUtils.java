package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * The meeting's backsplash: the picture shown behind the videos, as the meeting sets it.
 */
public class BacksplashUtils {
    /**
     * Null means not read yet; a missing path is kept as "", so it is not asked again.
     */
    private static String sBacksplash;

    /** The path of the backsplash picture, or "" for none. */
    public static String getBacksplash() {
        if (sBacksplash == null) {
            String path = ConfInstManager.getInstance().getDefaultConfInst().getBacksplashPath();
            sBacksplash = path == null ? "" : path;
        }
        return sBacksplash;
    }

    /** The meeting's settings changed: the backsplash is read again on next use. */
    public static void onSettingStatusChanged(long setting, boolean changed) {
        // Every settings change clears it, whatever the arguments.
        sBacksplash = null;
    }
}

package com.belrozo.videobox.util;

/**
 * Whether the UI settings (of the phone layout) are in use.
 */
public class UiSettingsUtils {
    /**
     * True until setEnabled(false) is called.
     */
    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}

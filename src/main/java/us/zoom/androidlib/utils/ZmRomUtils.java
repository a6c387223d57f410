package us.zoom.androidlib.utils;

import android.os.Build;

public class ZmRomUtils {

    /** The status bar can be translucent over the content. */
    public static boolean isImmersedModeSupported() {
        // Android 4.4, API 19 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The device runs Huawei's EMUI. */
    public static boolean isEMUI(android.content.Context context) {
        // Decided by the manufacturer name alone, ignoring case; the context is not used.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

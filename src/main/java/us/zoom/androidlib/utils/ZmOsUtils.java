/*
 * Compares the running platform level with named Android releases; each check passes on that
 * release and every later one.
 */
package us.zoom.androidlib.utils;

import android.os.Build;

public class ZmOsUtils {

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}

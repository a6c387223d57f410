package us.zoom.androidlib.utils;

import android.content.Context;

public class ZmDeviceUtils {

    /** A tablet: the smallest screen width is at least 600 dp. */
    public static boolean isTabletNew(Context context) {
        // Smallest width does not change with rotation, so a device is a tablet in both
        // orientations or in neither.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}

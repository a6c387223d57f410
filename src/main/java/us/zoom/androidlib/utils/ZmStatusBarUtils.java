package us.zoom.androidlib.utils;

import android.content.Context;

public class ZmStatusBarUtils {

    /** The system's status bar height in pixels, or 0. */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimen; 0 means the resource was not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}

package us.zoom.androidlib.utils;

import android.app.Activity;
import android.os.Looper;

import us.zoom.androidlib.util.ZMLog;

public class ZmAppUtils {
    private static final String TAG = "ZmAppUtils";

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Logs the message with the stack of the calling code.
     */
    public static void printFunctionCallStack(String msg) {
        // The Throwable is made here, so the logged stack starts at this method and then shows its
        // callers.
        ZMLog.e(TAG, new Throwable(msg), msg);
    }

    public static void moveTaskToBack(Activity activity, boolean nonRoot) {
        // With nonRoot false, the task moves back only when this activity is the task's root.
        activity.moveTaskToBack(nonRoot);
    }

    /** The package of the app that hosts this code. */
    public static String getHostPackageName(android.content.Context context) {
        return context.getPackageName();
    }
}

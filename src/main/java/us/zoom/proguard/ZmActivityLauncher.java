/*
 * Wraps Activity.startActivityForResult so that an intent no activity can handle is logged and
 * reported as false rather than thrown.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import us.zoom.androidlib.util.ZMLog;

/**
 * Starts activities for a result; false when no activity takes the intent.
 */
public class ZmActivityLauncher {
    private static final String TAG = "ZmActivityLauncher";

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            ZMLog.e(TAG, e, "startActivityForResult failed");
            return false;
        }
    }
}

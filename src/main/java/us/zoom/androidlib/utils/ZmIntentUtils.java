package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import us.zoom.androidlib.util.ZMLog;

/**
 * Opens intents outside the app.
 */
public class ZmIntentUtils {
    private static final String TAG = "ZmIntentUtils";

    /** Opens the URL in the browser, in a new task when asked. */
    public static void openURL(Activity activity, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            // Needed when the activity should open the browser in its own task, not on top of this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ZMLog.e(TAG, e, "openURL failed");
        }
    }
}

/*
 * Shows a one-button call error alert whose message carries the server's code, and returns it; a
 * screen that is gone or closing gets no dialog.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.app.AlertDialog;

import us.zoom.videomeetings.R;

/**
 * Tells the user that the call failed, with the server's error code.
 */
public class CallErrorHelper {

    public static AlertDialog showCallError(Activity activity, long httpCode) {
        // A missing or finishing activity gets null back instead of a dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_call_error)
                .setMessage(activity.getString(R.string.zm_msg_call_error, httpCode))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .show();
    }
}

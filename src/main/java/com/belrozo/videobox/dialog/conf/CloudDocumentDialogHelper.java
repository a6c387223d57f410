package com.belrozo.videobox.dialog.conf;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialogs about cloud documents.
 */
public class CloudDocumentDialogHelper {

    /** Tells the user that the whiteboard can't be reached now. */
    public static void showErrorDialog(ZMActivity activity) {
        // A null or finishing activity gets no dialog, since its window may already be going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_dashboard_connection_error_title_296308)
                .setMessage(activity.getString(R.string.zm_dashboard_connection_error_content_single_296308))
                .setPositiveButton(R.string.zm_btn_ok, null).create().show();
    }
}

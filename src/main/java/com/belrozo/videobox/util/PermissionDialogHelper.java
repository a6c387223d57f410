package com.belrozo.videobox.util;

import android.app.Activity;

import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Dialogs about the app's permissions.
 */
public class PermissionDialogHelper {

    public static void showAlert(Activity activity, int titleId, int messageId, int buttonId) {
        new ZMAlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).create().show();
    }
}

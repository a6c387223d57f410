package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Dialogs about the app's permissions.
 */
public class PermissionDialogHelper {

    public static void showAlert(Activity activity, int titleId, int messageId, int buttonId) {
        // The positive button has no listener of its own.
        new ZMAlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).create().show();
    }

    /**
     * The title of a permission or menu dialog: the title, and the subtitle on a line under it
     * when there is one.
     */
    public static View createTitleView(Context context, CharSequence subtitle, CharSequence title) {
        TextView view = new TextView(context);
        // 16 dp in pixels, truncated: density 2.75 gives 44 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Title first, although subtitle is the earlier parameter.
        view.setText(subtitle == null ? title : title + "\n" + subtitle);
        return view;
    }
}

package com.belrozo.videobox.view;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialogs of the meeting's language interpretation.
 */
public class InterpretationDialogHelper {

    public static void show(ZMActivity activity) {
        new ZMAlertDialog.Builder(activity).setMessage(R.string.zm_msg_interpretation)
                .setPositiveButton(R.string.zm_btn_ok, null).create().show();
    }
}

/*
 * show stores whether the meeting is ready in the arguments, and onCreateDialog picks the ready or
 * waiting message from that flag. OK only closes.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Tells that the meeting is ready, once it is.
 */
public class ReadyDialog extends ZMDialogFragment {

    private static final String ARG_READY = "ready";

    public static void show(ZMActivity activity, boolean ready) {
        ReadyDialog dialog = new ReadyDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_READY, ready);
        dialog.setArguments(args);
        // Shown under the class name as its tag, so it can be found the same way.
        dialog.show(activity.getSupportFragmentManager(), ReadyDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getBoolean(ARG_READY) ? R.string.zm_msg_conf_ready : R.string.zm_msg_waiting)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

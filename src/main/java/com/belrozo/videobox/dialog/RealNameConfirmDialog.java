/*
 * Shows a fixed one-button prompt about confirming the real name. It is added to the activity's
 * fragment manager under its class name.
 */
package com.belrozo.videobox.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Asks myself to confirm my real name for the meeting.
 */
public class RealNameConfirmDialog extends ZMDialogFragment {

    public static void show(ZMActivity activity) {
        new RealNameConfirmDialog().show(activity.getSupportFragmentManager(), RealNameConfirmDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The text is fixed, so no arguments are stored.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_real_name_confirm)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a fixed one-button notice about an NDI broadcast. show() adds it under its class name and
 * returns the instance so the caller can keep it.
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
 * Tells that the meeting is broadcast over NDI.
 */
public class NdiBroadcastDialog extends ZMDialogFragment {

    /**
     * The dialog is shown at once; the caller gets the same instance back.
     */
    public static NdiBroadcastDialog show(ZMActivity activity) {
        NdiBroadcastDialog dialog = new NdiBroadcastDialog();
        dialog.show(activity.getSupportFragmentManager(), NdiBroadcastDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_ndi_broadcast)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a fixed one-button alert that unmuting is not possible, under its class name as tag.
 */
package com.belrozo.videobox.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Myself cannot unmute: the host muted everyone.
 */
public class CannotUnmuteDialog extends ZMDialogFragment {

    /**
     * No arguments are needed because the message never changes.
     */
    public static void show(FragmentManager fragmentManager) {
        new CannotUnmuteDialog().show(fragmentManager, CannotUnmuteDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_cannot_unmute)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a fixed one-button notice that another meeting must be closed first. It is added under its
 * class name as tag.
 */
package com.belrozo.videobox.dialog.conf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Tells that another meeting of this account is to be closed first.
 */
public class CloseOtherMeetingDialog extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // No arguments are needed because the text never changes.
        new CloseOtherMeetingDialog().show(fragmentManager, CloseOtherMeetingDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_close_other_meeting)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

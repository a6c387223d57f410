/*
 * Shows a one-button alert when archiving the meeting fails. show() reduces the host and resume
 * inputs to one boolean argument, and onCreateDialog chooses between two messages from it.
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
 * Archiving the meeting failed; a host who can resume it is told so.
 */
public class ArchiveDialog extends ZMDialogFragment {

    private static final String ARG_CAN_RESUME = "canResume";

    public static void show(ZMActivity activity, long userId, boolean isHost, boolean canResume) {
        ArchiveDialog dialog = new ArchiveDialog();
        Bundle args = new Bundle();
        // Example: isHost true with canResume false stores false, so the plain failure text is
        // shown.
        args.putBoolean(ARG_CAN_RESUME, isHost && canResume);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), ArchiveDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The flag is read from the arguments, so the same message comes back after the fragment
        // is recreated.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getBoolean(ARG_CAN_RESUME) ? R.string.zm_msg_archive_failed_resume : R.string.zm_msg_archive_failed)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a one-button reminder that the meeting is archived, with the notice text formatted into
 * the message. show() stores the notice as an argument, shows the dialog under its class name and
 * returns it.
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
 * Reminds that the meeting is archived, with the archiving notice.
 */
public class ArchiveReminderDialog extends ZMDialogFragment {

    private static final String ARG_NOTICE = "notice";

    /**
     * The dialog is returned so the caller can keep a reference to it.
     */
    public static ArchiveReminderDialog show(ZMActivity activity, String notice) {
        ArchiveReminderDialog dialog = new ArchiveReminderDialog();
        Bundle args = new Bundle();
        args.putString(ARG_NOTICE, notice);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), ArchiveReminderDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The notice is read from the arguments, not from a field, so the dialog still has it
        // after recreation.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_archive_reminder_xxx, requireArguments().getString(ARG_NOTICE)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

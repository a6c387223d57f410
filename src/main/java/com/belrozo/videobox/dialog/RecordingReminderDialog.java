/*
 * Creates a fixed one-button notice that the meeting is recorded. newInstance only builds the
 * dialog, and the caller shows it.
 */
package com.belrozo.videobox.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Tells that the meeting is recorded.
 */
public class RecordingReminderDialog extends ZMDialogFragment {

    public static RecordingReminderDialog newInstance() {
        return new RecordingReminderDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_recording_reminder)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

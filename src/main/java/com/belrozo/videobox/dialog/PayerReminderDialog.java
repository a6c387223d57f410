/*
 * Creates a one-button payer reminder whose text depends on one boolean argument.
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
 * Reminds the payer of the meeting: a free meeting or a paid one.
 */
public class PayerReminderDialog extends ZMDialogFragment {

    private static final String ARG_FREE = "free";

    /**
     * Only creates the dialog; the caller must show it. Passing true gives the free-meeting text
     * and false the paid text.
     */
    public static PayerReminderDialog newInstance(boolean free) {
        PayerReminderDialog dialog = new PayerReminderDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FREE, free);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The flag comes from the arguments, so the choice survives recreation.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getBoolean(ARG_FREE) ? R.string.zm_msg_payer_reminder_free : R.string.zm_msg_payer_reminder_paid)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

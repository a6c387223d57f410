/*
 * Shows a one-button upgrade offer with the reminder number formatted into its text. show() and
 * dismiss() use the class name as tag.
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
 * Offers to upgrade this free meeting; the reminder tells the minutes left.
 */
public class UpgradeFreeMeetingDialog extends ZMDialogFragment {

    private static final String ARG_REMINDER = "reminder";

    public static void show(FragmentManager fragmentManager, int reminder) {
        UpgradeFreeMeetingDialog dialog = new UpgradeFreeMeetingDialog();
        Bundle args = new Bundle();
        // The number is kept in the arguments, so recreation shows the same value.
        args.putInt(ARG_REMINDER, reminder);
        dialog.setArguments(args);
        dialog.show(fragmentManager, UpgradeFreeMeetingDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        // Finds the dialog by the same tag that show() used.
        dismissByTag(fragmentManager, UpgradeFreeMeetingDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_upgrade_free_meeting_xxx, requireArguments().getInt(ARG_REMINDER)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

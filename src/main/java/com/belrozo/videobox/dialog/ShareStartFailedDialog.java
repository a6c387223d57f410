/*
 * Shows a one-button alert that sharing failed to start, with the code formatted into the message.
 * The caller chooses whether it can be cancelled. show() and dismiss() share the class name as
 * tag.
 */
package com.belrozo.videobox.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Sharing could not start; the reason comes as a code.
 */
public class ShareStartFailedDialog extends ZMDialogFragment {

    private static final String ARG_CODE = "code";

    public static void show(ZMActivity activity, FragmentManager fragmentManager, int code, boolean cancelable) {
        ShareStartFailedDialog dialog = new ShareStartFailedDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CODE, code);
        dialog.setArguments(args);
        // Set before show(). With false, back and outside touches do not close the dialog, so only
        // OK closes it.
        dialog.setCancelable(cancelable);
        dialog.show(fragmentManager, ShareStartFailedDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        // Uses the tag that show() used; the two must stay equal.
        dismissByTag(fragmentManager, ShareStartFailedDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_share_start_failed_xxx, requireArguments().getInt(ARG_CODE)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

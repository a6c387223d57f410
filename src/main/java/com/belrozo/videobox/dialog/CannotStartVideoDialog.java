/*
 * Shows a one-button alert that video cannot start, with the failure code formatted into its
 * message. show() and dismiss() both use the class name as the fragment tag, so dismiss() finds
 * the dialog that show() added.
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
 * My video cannot be started; the reason comes as a code.
 */
public class CannotStartVideoDialog extends ZMDialogFragment {

    private static final String ARG_CODE = "code";

    public static void show(FragmentManager fragmentManager, int code) {
        CannotStartVideoDialog dialog = new CannotStartVideoDialog();
        Bundle args = new Bundle();
        // The code is kept in the arguments, so the same number is shown after the fragment is
        // recreated.
        args.putInt(ARG_CODE, code);
        dialog.setArguments(args);
        dialog.show(fragmentManager, CannotStartVideoDialog.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        // Uses the same tag as show(); changing either tag alone would stop this from finding the
        // dialog.
        dismissByTag(fragmentManager, CannotStartVideoDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_cannot_start_video_xxx, requireArguments().getInt(ARG_CODE)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

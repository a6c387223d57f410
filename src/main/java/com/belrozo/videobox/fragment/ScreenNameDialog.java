/*
 * Shows the screen name and email given to show as one formatted message with an OK button. Both
 * values travel in the fragment arguments, so onCreateDialog can rebuild the text after
 * recreation.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Shows the screen name and email myself joins with.
 */
public class ScreenNameDialog extends ZMDialogFragment {

    private static final String ARG_SCREEN_NAME = "screenName";
    private static final String ARG_EMAIL = "email";

    public static void show(FragmentManager fragmentManager, String screenName, String email) {
        ScreenNameDialog dialog = new ScreenNameDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_NAME, screenName);
        args.putString(ARG_EMAIL, email);
        dialog.setArguments(args);
        // The tag is the class name, so all instances share one tag.
        dialog.show(fragmentManager, ScreenNameDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both values are read in the order they fill the message format. A value passed to show
        // as null is read back as null.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_screen_name_xxx, requireArguments().getString(ARG_SCREEN_NAME), requireArguments().getString(ARG_EMAIL)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a fixed sign-in message whose OK button only closes it. The dialog takes no arguments, so
 * onCreateDialog builds the same alert each time.
 */
package com.belrozo.videobox.dialog.conf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Asks a guest to sign in to join this meeting.
 */
public class UserLoginDialog extends ZMDialogFragment {

    public static void show(ZMActivity activity) {
        // The tag is the class name alone, so every instance shown this way uses the same tag.
        new UserLoginDialog().show(activity.getSupportFragmentManager(), UserLoginDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_user_login)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

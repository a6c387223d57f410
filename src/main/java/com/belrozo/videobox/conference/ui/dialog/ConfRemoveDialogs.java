/*
 * Shows one message whose OK button only closes it, and lets callers close whichever instance is
 * registered under this class's name as its tag.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Dialogs about removing a participant from the meeting; they go when the temporary dialogs are cleared.
 */
public class ConfRemoveDialogs extends ZMDialogFragment {

    public static void dismiss(FragmentManager fragmentManager) {
        // Finds the dialog only if it was shown with the fully qualified class name as its tag.
        dismissByTag(fragmentManager, ConfRemoveDialogs.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_remove_user)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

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
 * Dialogs opened from the side of the meeting screen; they go when the temporary dialogs are cleared.
 */
public class ConfSideDialogs extends ZMDialogFragment {

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, ConfSideDialogs.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_side_dialog)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

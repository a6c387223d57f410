/*
 * A one-message OK alert with static show and dismiss helpers that both use the class name as the
 * fragment tag, so dismiss finds the dialog that show added.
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
 * Tells a view-only attendee that the host allows them to talk.
 */
public class AllowTalkDialog extends ZMDialogFragment {

    /**
     * Shows the dialog unless it is shown already.
     */
    public static void show(FragmentManager fragmentManager) {
        if (shouldShow(fragmentManager, AllowTalkDialog.class.getName(), null)) {
            new AllowTalkDialog().show(fragmentManager, AllowTalkDialog.class.getName());
        }
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, AllowTalkDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // OK has no listener, so the dialog only closes and nothing is reported back.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_allow_talk)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

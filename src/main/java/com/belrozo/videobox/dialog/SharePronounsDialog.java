/*
 * Shows a fixed one-button prompt about sharing pronouns. It is added to the given fragment
 * manager under its class name.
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
 * Asks whether to share my pronouns in the meeting.
 */
public class SharePronounsDialog extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // No arguments are needed because the message never changes.
        new SharePronounsDialog().show(fragmentManager, SharePronounsDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_share_pronouns)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

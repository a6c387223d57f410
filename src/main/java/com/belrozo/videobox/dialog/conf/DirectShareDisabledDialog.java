/*
 * Shows a fixed one-button notice that direct sharing is disabled, only when shouldShow allows it
 * for the class-name tag.
 */
package com.belrozo.videobox.dialog.conf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Tells a direct-share client that sharing to the room is turned off.
 */
public class DirectShareDisabledDialog extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // The same tag is checked here and used to show, so the check applies to this dialog.
        if (shouldShow(fragmentManager, DirectShareDisabledDialog.class.getName(), null)) {
            new DirectShareDisabledDialog().show(fragmentManager, DirectShareDisabledDialog.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_direct_share_disabled)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

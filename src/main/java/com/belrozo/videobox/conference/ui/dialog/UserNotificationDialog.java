/*
 * A caller keeps one instance and calls show on it; show adds it under the class-name tag only
 * while it is not already added. isShown reports whether that tag holds this very instance.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells the host that users joined or left the meeting.
 */
public class UserNotificationDialog extends ZMDialogFragment {
    private static final String TAG = UserNotificationDialog.class.getName();

    public void show(FragmentManager fragmentManager) {
        // Adding a fragment that is already added throws IllegalStateException, so a second call
        // while it is shown does nothing.
        if (!isAdded()) {
            show(fragmentManager, TAG);
        }
    }

    public boolean isShown(FragmentManager fragmentManager) {
        // Compared by reference: another instance under the same tag gives false.
        return fragmentManager.findFragmentByTag(TAG) == this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_user_notification)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

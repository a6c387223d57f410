/*
 * Shows a single message with an OK button that only closes it.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Offers to test the speaker and microphone before talking in the meeting.
 */
public class DeviceTestActionSheet extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // Only when shouldShow allows it for the class-name tag, so repeated calls do not stack
        // sheets under that tag.
        if (shouldShow(fragmentManager, DeviceTestActionSheet.class.getName(), null)) {
            new DeviceTestActionSheet().show(fragmentManager, DeviceTestActionSheet.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_device_test)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

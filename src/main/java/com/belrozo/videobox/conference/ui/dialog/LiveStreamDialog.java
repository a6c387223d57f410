/*
 * Shows one message with an OK button under its class-name tag and returns the instance so the
 * caller can keep it, for example to close it later.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Tells that the meeting is streamed live.
 */
public class LiveStreamDialog extends ZMDialogFragment {

    public static LiveStreamDialog show(ZMActivity activity) {
        LiveStreamDialog dialog = new LiveStreamDialog();
        // DialogFragment.show commits a fragment transaction, so the dialog appears after the
        // commit runs, not within this call.
        dialog.show(activity.getSupportFragmentManager(), LiveStreamDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_live_stream)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * A one-button dialog with fixed meeting-options text. It has no show helper, so callers create
 * and show it themselves.
 */
package com.belrozo.videobox.dialog.conf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The options of the meeting for its host.
 */
public class ConfOptionsDialog extends ZMDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_meeting_options)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

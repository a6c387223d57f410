package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Asks whether to leave this meeting for another call; the call comes in the arguments (screenName, urlAction, isStart, confidence).
 */
public class SwitchCallDialog extends ZMDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only screenName is read here. requireArguments throws when the dialog is shown without
        // arguments. OK only closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_switch_call_xxx, requireArguments().getString("screenName")))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

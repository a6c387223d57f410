/*
 * Shows a one-button alert for a transcription request. show puts the requesting user's name into
 * the fragment arguments, and onCreateDialog reads it back to format the message, so the text can
 * be rebuilt whenever the dialog is recreated from its arguments.
 */
package com.belrozo.videobox.dialog.conf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.TranscriptionItem;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A participant asks for live transcription.
 */
public class TranscriptionRequestDialog extends ZMDialogFragment {

    private static final String ARG_USER_NAME = "userName";

    public static void show(ZMActivity activity, TranscriptionItem item) {
        TranscriptionRequestDialog dialog = new TranscriptionRequestDialog();
        Bundle args = new Bundle();
        // Only the user name goes into the arguments; the user id is used just in the tag below.
        args.putString(ARG_USER_NAME, item.getUserName());
        dialog.setArguments(args);
        // The tag joins the class name and the user id, so dialogs for different users get
        // different tags.
        dialog.show(activity.getSupportFragmentManager(), TranscriptionRequestDialog.class.getName() + item.getUserId());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_transcription_request_xxx, requireArguments().getString(ARG_USER_NAME)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a platform progress dialog whose message is a string resource. newInstance stores the
 * resource id in the fragment's arguments, and onCreateDialog reads it back from there, so the
 * message is kept when the fragment is recreated.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * A spinner with a message, shown while the app waits for something.
 */
public class WaitingDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE_ID = "messageId";

    /**
     * Use this instead of the constructor: a dialog made any other way has no arguments, and
     * requireArguments throws in onCreateDialog.
     */
    public static WaitingDialog newInstance(int messageId) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setMessage(getString(requireArguments().getInt(ARG_MESSAGE_ID)));
        return dialog;
    }
}

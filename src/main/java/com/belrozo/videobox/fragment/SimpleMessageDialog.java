/*
 * Builds an alert from one of two argument sets: a literal message from fromMessage, or message
 * and title resource ids from fromResources. onCreateDialog picks the set by whether the literal
 * key is present. The static show and dismiss helpers all use one tag, the class name, so showing
 * a new message first removes an earlier one.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A message with an optional title and an OK button.
 */
public class SimpleMessageDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_ID = "messageId";
    private static final String ARG_TITLE_ID = "titleId";

    public static SimpleMessageDialog fromMessage(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static SimpleMessageDialog fromResources(int messageId, int titleId) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        args.putInt(ARG_TITLE_ID, titleId);
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setPositiveButton(R.string.zm_btn_ok, null);
        // containsKey tests only that the key is present, so fromMessage(null) still takes this
        // branch.
        if (args.containsKey(ARG_MESSAGE)) {
            builder.setMessage(args.getString(ARG_MESSAGE));
        } else {
            // Reached only with fromResources arguments, which always store both ids.
            builder.setMessage(args.getInt(ARG_MESSAGE_ID)).setTitle(args.getInt(ARG_TITLE_ID));
        }
        return builder.create();
    }

    /** Shows the message (a string resource); cancelable says whether back closes it. */
    public static void showMessage(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.FragmentManager fragmentManager,
                                   int messageId, boolean cancelable) {
        // Resolves the resource to text with the activity, then follows the literal-message path,
        // so cancelable applies the same way.
        showMessageText(fragmentManager, activity.getString(messageId), cancelable);
    }

    public static void showMessageText(androidx.fragment.app.FragmentManager fragmentManager, String message, boolean cancelable) {
        // Dismissing by the shared tag first keeps at most one message dialog shown through these
        // helpers.
        dismiss(fragmentManager);
        SimpleMessageDialog dialog = fromMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show(fragmentManager, SimpleMessageDialog.class.getName());
    }

    public static void dismiss(androidx.fragment.app.FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, SimpleMessageDialog.class.getName());
    }
}

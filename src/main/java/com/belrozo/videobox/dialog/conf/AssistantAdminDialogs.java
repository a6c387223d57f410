/*
 * Shows a one-button notice that an admin is in the meeting, under one tag per type. The tag is
 * the class name plus the type string, and show() and dismiss() build it the same way.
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
 * Tells that a remote admin ("admin") or an assistant admin ("assistant") is in the meeting; each
 * is shown under its own tag, at most once.
 */
public class AssistantAdminDialogs {
    private static final String ARG_TYPE = "type";

    public static void show(FragmentManager fragmentManager, String type) {
        // Example: type "assistant" gives the class name followed by "assistant", so "admin" and
        // "assistant" dialogs have separate tags.
        String tag = AssistantAdminDialogs.class.getName() + type;
        // If shouldShow declines this tag, nothing is created.
        if (!ZMDialogFragment.shouldShow(fragmentManager, tag, null)) {
            return;
        }
        AdminInMeetingDialog dialog = new AdminInMeetingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    public static void dismiss(FragmentManager fragmentManager, String type) {
        // Rebuilds the same class-name-plus-type tag as show().
        ZMDialogFragment.dismissByTag(fragmentManager, AssistantAdminDialogs.class.getName() + type);
    }

    public static class AdminInMeetingDialog extends ZMDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setMessage("assistant".equals(requireArguments().getString(ARG_TYPE)) ? R.string.zm_msg_assistant_admin_in_meeting : R.string.zm_msg_admin_in_meeting)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }
}

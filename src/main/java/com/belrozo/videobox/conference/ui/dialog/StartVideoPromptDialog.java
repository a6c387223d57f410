/*
 * Asks the user to start video and, on confirm, opens ConfirmVideoJoinDialog for the current
 * meeting id through the host activity's fragment manager.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;

public class StartVideoPromptDialog extends AbsVideoPromptDialog {

    public static void show(final FragmentManager manager) {
        // A null manager makes this a no-op; the dialog gets an empty arguments bundle and its
        // class name as the tag.
        if (manager == null) {
            return;
        }

        final Bundle args = new Bundle();
        StartVideoPromptDialog fragment = new StartVideoPromptDialog();
        fragment.setArguments(args);
        fragment.show(manager, StartVideoPromptDialog.class.getName());
    }

    @Override
    protected void onConfirm() {
        // The cast assumes the host is a ZMActivity.
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity != null) {
            ConfirmVideoJoinDialog.show(activity.getSupportFragmentManager(),
                    MeetingUtils.getCurrentMeetingId(), ConfirmVideoJoinDialog.class.getName());
        }
    }
}

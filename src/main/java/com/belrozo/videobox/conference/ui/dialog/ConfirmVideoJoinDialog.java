/*
 * show stores the meeting id in the arguments and shows the dialog under the caller's tag. The
 * message is formatted with that id. OK looks up the share view model for the activity and calls
 * startVideo(false); Cancel only closes.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Confirms joining the meeting with video; confirming starts my video.
 */
public class ConfirmVideoJoinDialog extends ZMDialogFragment {
    private static final String ARG_MEETING_ID = "meetingId";

    public static void show(FragmentManager fragmentManager, long meetingId, String tag) {
        ConfirmVideoJoinDialog dialog = new ConfirmVideoJoinDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_MEETING_ID, meetingId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments is safe here only because show always sets the meeting id; a missing id
        // would read as 0.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_confirm_video_join_xxx, requireArguments().getLong(ARG_MEETING_ID)))
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentActivity activity = getActivity();
                        // Looked up by class name when the button is clicked, not when the dialog
                        // is built.
                        ShareViewModel model = (ShareViewModel) ConfViewModelProvider.getInstance()
                                .getViewModel(activity, ShareViewModel.class.getName());
                        // With no model registered for the activity, confirming does nothing
                        // beyond closing the dialog.
                        if (model != null) {
                            model.startVideo(false);
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}

package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The audio selection: myself is in the meeting without its audio and is asked to join it.
 */
public class JoinAudioDialog extends ZMDialogFragment {
    public static final String TAG = "JoinAudioDialog";

    public static void show(@NonNull FragmentManager fragmentManager) {
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            new JoinAudioDialog().show(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_join_audio)
                .setMessage(R.string.zm_msg_join_audio)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

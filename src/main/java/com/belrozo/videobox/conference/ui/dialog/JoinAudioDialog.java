/*
 * show adds the dialog under TAG only when ZMDialogFragment.shouldShow allows it. The Join button
 * looks up the audio model for the activity and calls joinAudio; Later only closes. No state is
 * kept between showings.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.AudioJoinViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The audio selection: myself is in the meeting without its audio and is offered to join it; the
 * audio model asks the engine to.
 */
public class JoinAudioDialog extends ZMDialogFragment {
    public static final String TAG = "JoinAudioDialog";

    public static void show(@NonNull FragmentManager fragmentManager) {
        // The check keeps a second copy from being added when one is already under TAG, as decided
        // by shouldShow.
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
                .setPositiveButton(R.string.zm_btn_join_audio, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PipAudioViewModel audioViewModel = (PipAudioViewModel) ConfViewModelProvider.getInstance()
                                .getViewModel(requireActivity(), AudioJoinViewModel.class.getName());
                        // With no model found, the dialog closes without joining.
                        if (audioViewModel != null) {
                            audioViewModel.joinAudio();
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_later, null)
                .create();
    }
}

/*
 * Shows a two-button alert. The start button calls the subclass's onConfirm, and the later button
 * has no listener, so it only closes the dialog.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Asks whether to start my video now; starting it calls onConfirm.
 */
public abstract class AbsVideoPromptDialog extends ZMDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_start_video_prompt)
                .setPositiveButton(R.string.zm_btn_start_my_video, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .setNegativeButton(R.string.zm_btn_start_my_video_later, null)
                .create();
    }

    /**
     * Runs from the button's click listener on the main thread; what starting video does is left
     * to the subclass.
     */
    protected abstract void onConfirm();
}

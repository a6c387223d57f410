/*
 * The dialog builds its host key field in code and places it in an AlertDialog. Claiming reads the
 * field and passes the text to the meeting control model found for the activity, and Cancel only
 * closes. show adds a new instance under TAG each time it is called.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.MeetingCtrlModel;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Offers myself the host role back: the host key typed here is sent to the meeting to claim it.
 */
public class ReclaimHostDialog extends ZMDialogFragment {
    public static final String TAG = "ReclaimHostDialog";

    public static void show(FragmentManager fragmentManager) {
        new ReclaimHostDialog().show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Final so the click listener below can read it after the dialog is built.
        final EditText hostKey = new EditText(requireActivity());
        // A view needs an id for Android to save and restore its text when the dialog is
        // recreated.
        hostKey.setId(R.id.edtHostKey);
        hostKey.setHint(R.string.zm_hint_host_key);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_title_reclaim_host)
                .setMessage(R.string.zm_msg_reclaim_host)
                .setView(hostKey)
                .setPositiveButton(R.string.zm_btn_claim_host, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MeetingCtrlModel model = (MeetingCtrlModel) ConfViewModelProvider.getInstance()
                                .getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                        if (model != null) {
                            // The text is passed exactly as typed, untrimmed, and an empty field
                            // is passed too.
                            model.claimHost(hostKey.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}

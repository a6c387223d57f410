/*
 * Builds a dialog from an invitation that onCreate parses out of the byte array in its arguments.
 * Accepting hands the parsed item to the subclass's acceptInvitation. Declining passes it to the
 * incoming-call view model looked up by class name. When parsing fails the dialog still shows, but
 * neither button acts.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ConfIncomingCallViewModel;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * A call invitation, read from the serialized proto bytes of its arguments ("invitation"): it
 * names the caller and offers to accept or decline; declining tells the meeting engine.
 */
public abstract class AbsInvitationDialog extends ZMDialogFragment {
    /**
     * Null until onCreate runs, and it stays null when the arguments are missing or the bytes
     * don't parse.
     */
    protected PTAppProtos.InvitationItem invitation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            try {
                // onCreate runs before onCreateDialog, so the parsed item is ready when the
                // message and buttons are built.
                invitation = PTAppProtos.InvitationItem.parseFrom((byte[]) args.getSerializable("invitation"));
            } catch (InvalidProtocolBufferException e) {
                invitation = null;
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an invitation the message is built with no caller name.
        String caller = invitation == null ? "" : ZmStringUtils.safeString(invitation.getFromUserScreenName());
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.zm_msg_xxx_invite_you_to_meeting, caller))
                .setPositiveButton(R.string.zm_btn_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a failed parse, accepting only dismisses the dialog.
                        if (invitation != null) {
                            acceptInvitation(invitation);
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The view model is fetched at tap time, scoped to the current activity;
                        // if the provider gives none, declining only dismisses.
                        ConfIncomingCallViewModel model = (ConfIncomingCallViewModel) ConfViewModelProvider.getInstance()
                                .getViewModel(getActivity(), ConfIncomingCallViewModel.class.getName());
                        if (invitation != null && model != null) {
                            model.declineIncomingCall(invitation);
                        }
                    }
                })
                .create();
    }

    protected abstract void acceptInvitation(PTAppProtos.InvitationItem invitation);
}

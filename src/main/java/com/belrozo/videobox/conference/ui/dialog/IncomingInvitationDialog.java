/*
 * Shows an incoming meeting invitation as a dialog and decides how accepting it is handled.
 * showInvitation stores the invitation's serialized bytes in the arguments under "invitation" and
 * uses the class name as the fragment tag. dismissInvitation finds the dialog by that tag and
 * closes it only when its invitation has the given meeting number. Accepting passes the invitation
 * to the incoming-call view model while in a meeting; otherwise it starts IntegrationActivity with
 * the invitation and finishes the current ConfActivity.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ConfIncomingCallViewModel;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.utils.meeting.MeetingStateUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.ConfActivity;
import us.zoom.proguard.ConfActivityUtils;

public class IncomingInvitationDialog extends AbsInvitationDialog {

    public static void showInvitation(final ZMActivity activity, final PTAppProtos.InvitationItem invitation) {
        try {
            Bundle args = new Bundle();
            args.putSerializable("invitation", invitation.toByteArray());

            IncomingInvitationDialog dialog = new IncomingInvitationDialog();
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), IncomingInvitationDialog.class.getName());
        } catch (Exception ignored) {
        }
    }

    public static void dismissInvitation(final ZMActivity activity, final long meetingNumber) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        IncomingInvitationDialog dialog = (IncomingInvitationDialog) fm.findFragmentByTag(IncomingInvitationDialog.class.getName());
        if (dialog == null) {
            return;
        }
        // The invitation field comes from the base class; when it is null or is for a different
        // meeting, the dialog stays open.
        if (dialog.invitation == null || dialog.invitation.getMeetingNumber() != meetingNumber) {
            return;
        }
        dialog.dismiss();
    }

    @Override
    protected void acceptInvitation(PTAppProtos.InvitationItem invitation) {
        FragmentActivity activity = getActivity();
        // Only a ConfActivity host can accept; in any other host the tap does nothing.
        if (!(activity instanceof ConfActivity)) {
            return;
        }

        if (MeetingStateUtils.isInConf()) {
            ConfIncomingCallViewModel model = (ConfIncomingCallViewModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfIncomingCallViewModel.class.getName());
            if (model == null) {
                // The missing view model is reported through the dump utility, and the call
                // returns without accepting.
                ZmExceptionDumpUtils.throwNullPointException("acceptNewIncomingCall");
                return;
            }
            model.acceptIncomingCall(invitation);
        } else {
            IntegrationActivity.start(activity, invitation);
            ConfActivityUtils.finishActivity((ConfActivity) activity);
        }
    }
}

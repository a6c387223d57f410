package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.ptapp.PTAppProtos;

/**
 * Calls to another meeting that come in while in this one.
 */
public class ConfIncomingCallViewModel extends BaseConfModel {

    public ConfIncomingCallViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfIncomingCallViewModel";
    }

    /**
     * Accepts the call: the meeting engine moves to the invitation's meeting.
     */
    public void acceptIncomingCall(PTAppProtos.InvitationItem invitation) {
        ConfInstManager.getInstance().getDefaultConfInst().acceptNewIncomingCall(invitation.getMeetingNumber());
    }
}

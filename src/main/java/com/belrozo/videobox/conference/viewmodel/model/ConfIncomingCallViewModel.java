package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.proguard.ConfUICommand;

/**
 * Calls to another meeting that come in while in this one.
 */
public class ConfIncomingCallViewModel extends BaseConfModel {
    /** The main app's common event of a new incoming call; its payload is the invitation. */
    public static final int PT_COMMON_EVENT_NEW_INCOMING_CALL = 1;
    /** The main app's event: the caller ended the call, with the meeting number as its result. */
    public static final int PT_EVENT_INCOMING_CALL_ENDED = 12;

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
        // Always goes to the default conf instance. Only the invitation's meeting number is passed
        // on.
        ConfInstManager.getInstance().getDefaultConfInst().acceptNewIncomingCall(invitation.getMeetingNumber());
    }

    /** Declines the call: the meeting engine tells the caller. */
    public void declineIncomingCall(PTAppProtos.InvitationItem invitation) {
        // Only the meeting number is passed, as for accepting.
        ConfInstManager.getInstance().getDefaultConfInst().declineNewIncomingCall(invitation.getMeetingNumber());
    }

    /** A new incoming call is offered in its invitation dialog. */
    @Override
    public void onConfUICommand(int confInstType, @NonNull ConfUICommand<?> command) {
        // instanceof is false for null data, so a command with no payload posts nothing.
        if (command.getCmdKey().getType() != ZmConfUICmdType.PT_COMMON_EVENT
                || !(command.getData() instanceof PtCommonEventParam)) {
            return;
        }
        PtCommonEventParam param = (PtCommonEventParam) command.getData();
        // Other common events are not for this model and are ignored.
        if (param.getEventType() != PT_COMMON_EVENT_NEW_INCOMING_CALL) {
            return;
        }
        // A payload that does not parse as an InvitationItem shows no dialog, and nothing is
        // reported.
        try {
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG)
                    .setValue(PTAppProtos.InvitationItem.parseFrom(param.getPayload()));
        } catch (InvalidProtocolBufferException ignored) {
        }
    }

    /** The caller ended the call: its invitation closes. */
    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PT_EVENT_INCOMING_CALL_ENDED) {
            // The result is posted boxed as a Long.
            getDialogLiveData(ZmConfDialogLiveDataType.HIDE_NEW_INCOMING_CALL_DIALOG).setValue(result);
        }
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.AskToLeaveInfo;
import us.zoom.proguard.LeaveCallInfo;
import us.zoom.proguard.LeaveMeetingInfo;
import us.zoom.proguard.LeaveMsgInfo;
import us.zoom.videomeetings.R;

/**
 * Leaving the meeting: the live data through which the screen asks to leave, the leave panel a
 * host gets, why the engine let myself out of the meeting, and the main app asking the meeting to
 * leave.
 */
public class LeaveConfModel extends BaseConfModel {
    /** The engine's conference command: myself is out of the meeting; its result is the reason. */
    public static final int CMD_CONF_LEAVE_COMPLETE = 24;
    public static final int LEAVE_REASON_LEFT = 0;
    public static final int LEAVE_REASON_ENDED_BY_HOST = 1;
    public static final int LEAVE_REASON_EXPELLED = 2;
    public static final int LEAVE_REASON_CONNECT_FAILED = 3;
    public static final int LEAVE_REASON_MOVED_TO_WAITING_ROOM = 4;
    public static final int LEAVE_REASON_SESSION_EXPIRED = 5;
    /** The main app's event: it asks the meeting to leave (another meeting is starting). */
    public static final int PT_EVENT_ASK_TO_LEAVE = 21;

    private boolean mLeavePanelShown;

    public LeaveConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "LeaveConfModel";
    }

    public GatedMutableLiveData getLeaveLiveData(LeaveLiveDataType type) {
        return confViewModel.getLiveDataCenter().getLeaveLiveData(type);
    }

    /**
     * A host's leave shows the leave panel, which can end the meeting for all; with nobody else
     * to hand the meeting to, only ending is offered. Anyone else leaves at once: false.
     */
    public boolean showLeavePanel() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser myself = confInst.getMyself();
        // With no myself yet, or none any more, the user counts as not a host and the caller
        // leaves at once.
        if (myself == null || !myself.isHost()) {
            return false;
        }
        // Set before posting, so a status change that arrives while the panel opens already counts
        // it as shown; only onLeavePanelClosed clears it.
        mLeavePanelShown = true;
        getLeaveLiveData(LeaveLiveDataType.SHOW_LEAVE_MEETING_UI).setValue(new LeaveMeetingInfo(true));
        if (confInst.getClientWithoutOnHoldUserCount(false) == 0) {
            // Posted after the panel was asked for, so it hides the hand-over option on that
            // panel.
            getLeaveLiveData(LeaveLiveDataType.LEAVE_HIDE_LEAVE_MEETING).setValue(Boolean.TRUE);
        }
        return true;
    }

    public void onLeavePanelClosed() {
        mLeavePanelShown = false;
    }

    /** The connection is lost while the leave panel is up: leaving can't be cancelled any more. */
    @Override
    public void onConfStatusChanged(int confInstType) {
        // This is checked on every status change, so each change while disconnected posts the
        // message again.
        if (mLeavePanelShown && !ConfInstManager.getInstance().getConfStatus().isConfConnected()) {
            getLeaveLiveData(LeaveLiveDataType.LEAVE_TIP_HIDE_CANCEL_BUTTON).setValue(new LeaveMsgInfo(
                    ZmBaseApplication.getApplication().getString(R.string.zm_msg_leave_disconnected)));
        }
    }

    /** Myself is out of the meeting: the screen is told why. */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        if (cmd != CMD_CONF_LEAVE_COMPLETE) {
            return;
        }
        // Reason 1 sets confEnded and endedByHost with confLeft false. Reason 4 sets
        // movedToWaitingRoom with confLeft false. Reasons 0, 2, 3, 5 and any unknown value set
        // confLeft true.
        LeaveCallInfo info = new LeaveCallInfo();
        info.setDismissTip(true);
        info.setConfEnded(ret == LEAVE_REASON_ENDED_BY_HOST);
        info.setConfLeft(ret != LEAVE_REASON_ENDED_BY_HOST && ret != LEAVE_REASON_MOVED_TO_WAITING_ROOM);
        info.setEndedByHost(ret == LEAVE_REASON_ENDED_BY_HOST);
        info.setExpelled(ret == LEAVE_REASON_EXPELLED);
        info.setConnectFailed(ret == LEAVE_REASON_CONNECT_FAILED);
        info.setMovedToWaitingRoom(ret == LEAVE_REASON_MOVED_TO_WAITING_ROOM);
        info.setSessionExpired(ret == LEAVE_REASON_SESSION_EXPIRED);
        // The cast keeps the low 32 bits; the known reasons run 0 to 5.
        info.setLeaveReason((int) ret);
        getLeaveLiveData(LeaveLiveDataType.LEAVE_CALL_WITH_INFO).setValue(info);
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PT_EVENT_ASK_TO_LEAVE) {
            // Other main-app events are ignored.
            getLeaveLiveData(LeaveLiveDataType.PT_ASK_TO_LEAVE).setValue(new AskToLeaveInfo(null, true, null));
        }
    }
}

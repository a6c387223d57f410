package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.module.CompanionModeManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipBaseModel;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import com.belrozo.videobox.confapp.gr.CmmGREventSink;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;

import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.ConfUiState;
import us.zoom.proguard.Paddings;
import us.zoom.videomeetings.R;

/**
 * The meeting's state as the screen shows it: which view, the toolbar, the rejoin panel.
 */
public class ConfStateModel extends PipBaseModel {

    /**
     * Nothing in this class sets it back to false, so after the session is ready a lost connection
     * shows the rejoin panel instead of the verifying view.
     */
    private boolean mSessionReady = false;
    private boolean mInSilentMode = false;
    private boolean mWaitingLeaveGr = false;
    private Paddings mPaddings;
    private ZmConfViewMode mConfViewMode;
    /**
     * Read from the engine at construction, so a call already connecting when this model is made
     * still gets its tone stopped later.
     */
    private boolean mCallConnecting = ConfInstManager.getInstance().getDefaultConfInst().isCallConnecting();

    public ConfStateModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
        // Runs at construction so the companion flag matches the engine before the first status
        // change arrives.
        updateCompanionMode();
    }

    @Override
    protected String getTag() {
        return "ConfStateModel";
    }

    @Override
    public ConfUiState getUiState() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        boolean connected = confInst.getConfStatus().isConfConnected();
        // The checks run in priority order: silent mode wins over everything, and waiting for the
        // host wins over a ready session.
        ZmConfViewMode mode;
        if (MeetingUtils.isInSilentMode()) {
            mode = ZmConfViewMode.SILENT_VIEW;
        } else if (MeetingUtils.isInPresentRoomMode()) {
            mode = ZmConfViewMode.PRESENT_ROOM_LAYER;
        } else if (confInst.isWaitingForHost()) {
            mode = ZmConfViewMode.WAITING_JOIN_VIEW;
        } else if (mSessionReady) {
            mode = ZmConfViewMode.CONF_VIEW;
        } else if (confInst.isCallConnecting()) {
            mode = ZmConfViewMode.CALL_CONNECTING_VIEW;
        } else {
            mode = ZmConfViewMode.VERIFYING_MEETING_VIEW;
        }
        // A ready session that lost its connection offers to rejoin.
        boolean showRejoin = mSessionReady && !connected;
        // The second value is true only in the conference view while connected.
        return new ConfUiState(mode, mode == ZmConfViewMode.CONF_VIEW && connected, showRejoin,
                R.string.zm_rejoin_title, R.string.zm_rejoin_message, null);
    }

    public void onSessionReady() {
        mSessionReady = true;
    }

    public void setPaddings(Paddings paddings) {
        mPaddings = paddings;
    }

    /** The screen shows that view mode; a change of mode is told. */
    public void setConfViewMode(ZmConfViewMode mode) {
        // Setting the same mode again posts nothing, so observers see only real changes; a first
        // call with null posts nothing either.
        if (mode == mConfViewMode) {
            return;
        }
        mConfViewMode = mode;
        getLiveData(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED).setValue(mode);
    }

    /** Whether this device is in the meeting in companion mode follows the engine. */
    private static void updateCompanionMode() {
        CompanionModeManager.getInstance().setCompanionModeOn(
                ConfInstManager.getInstance().getDefaultConfInst().isCompanionMode());
    }

    @Override
    public void onConfStatusChanged(int confInstType) {
        updateCompanionMode();
        boolean inSilentMode = MeetingUtils.isInSilentMode();
        // Entering is posted only on the step into silent mode, not on every status change while
        // in it.
        if (inSilentMode && !mInSilentMode) {
            getLiveData(ZmConfLiveDataType.CONF_ENTER_SILENT_MODE).setValue(Boolean.TRUE);
            // The meeting's passing tips do not stay in the waiting room.
            getLiveData(ZmConfLiveDataType.DISMISS_TEMP_TIPS).setValue(Boolean.TRUE);
        }
        // This compares against the old flag, so it must run before the flag is updated.
        if (inSilentMode != mInSilentMode) {
            getLiveData(ZmConfLiveDataType.CONF_SILENT_MODE_CHANGED).setValue(inSilentMode);
        }
        mInSilentMode = inSilentMode;
        // Once the session is ready, connecting counts as false, so a late connecting report
        // cannot keep the tone going.
        onCallConnecting(ConfInstManager.getInstance().getDefaultConfInst().isCallConnecting() && !mSessionReady);
        boolean waitingLeaveGr = MeetingUtils.isWaitingLeaveGr();
        if (waitingLeaveGr != mWaitingLeaveGr) {
            mWaitingLeaveGr = waitingLeaveGr;
            getLiveData(ZmConfLiveDataType.ON_WAITING_LEAVE_GR_CHANGED).setValue(waitingLeaveGr);
        }
        // Posted on every status change, after the flags above are up to date.
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }

    @Override
    public void onConfSessionReady(int confInstType) {
        getLiveData(ZmConfLiveDataType.CONF_SESSION_READY).setValue(Boolean.TRUE);
        getLiveData(ZmConfLiveDataType.CONF_READY).setValue(Boolean.TRUE);
        // This stops the tone if it was still playing; it does not set the session-ready flag,
        // which onSessionReady does.
        onCallConnecting(false);
    }

    /** The dudu plays while the call connects: when connecting ends, or the session is ready, it stops. */
    private void onCallConnecting(boolean connecting) {
        // Only a change from connecting to not connecting posts the stop; repeated false values
        // post nothing.
        if (mCallConnecting && !connecting) {
            getLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE).setValue(Boolean.TRUE);
        }
        mCallConnecting = connecting;
    }

    /** The identity provider answered my verification: the verification panel shows the result. */
    @Override
    public void onIdpVerifyResult(int confInstType, int result) {
        getLiveData(ZmConfLiveDataType.ON_IDP_VERIFY_RESULT).setValue(result);
    }

    /** Myself left the meeting for the engine's reason: the meeting is left for good. */
    public void handleLeaveReason(Integer leaveReason) {
        confViewModel.getLiveDataCenter().getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL)
                .setValue(Boolean.TRUE);
    }

    /** The main app's event: a call to the meeting failed, with the HTTP code as its result. */
    public static final int PT_EVENT_CUSTOM_CALL_ERROR = 10;
    /** The engine's conference commands about joining: no host, another meeting of mine, real name. */
    public static final int CMD_CONF_NO_HOST = 310;
    public static final int CMD_CONF_CLOSE_OTHER_MEETING = 311;
    public static final int CMD_CONF_REAL_NAME_CONFIRM = 312;

    @Override
    public void onPTAppEvent(int event, long result) {
        // Other events are ignored; the HTTP code is passed on as a long.
        if (event == PT_EVENT_CUSTOM_CALL_ERROR) {
            getLiveData(ZmConfLiveDataType.PT_CUSTOM_EVENT_CALL_ERROR).setValue(result);
        }
    }

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // Only the no-host dialog gets the engine's result; the others get TRUE, and unknown
        // commands are ignored.
        switch (cmd) {
            case CMD_CONF_NO_HOST:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_NOHOST_DIALOG).setValue(ret);
                break;
            case CMD_CONF_CLOSE_OTHER_MEETING:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CLOSE_OTHER_MEETING_DIALOG).setValue(Boolean.TRUE);
                break;
            case CMD_CONF_REAL_NAME_CONFIRM:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_REAL_NAME_CONFIRM_DIALOG).setValue(Boolean.TRUE);
                break;
            default:
                break;
        }
    }

    /** Moving to or from the backstage begins: the conference UI is about to be made again. */
    @Override
    public void onConfUICommand(int confInstType, @NonNull ConfUICommand<?> command) {
        // Other UI commands are ignored here.
        if (command.getCmdKey().getType() == ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE) {
            CmmGREventSink.getInstance().getJoinOrLeaveGrStateInfo().onJoinOrLeaveBegin();
        }
    }
}

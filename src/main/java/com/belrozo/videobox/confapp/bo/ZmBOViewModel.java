/*
 * Links the breakout room engine to the UI. The constructor registers with the ZmBOMgr singleton
 * and onCleared unregisters, so engine callbacks arrive only while this view model lives. Each
 * ZmBOMgr.Listener callback stores its argument, or a true flag, in its own MutableLiveData, which
 * the UI observes through the getters. The UI also calls a few public methods directly; these set
 * more live data or call ZmBOMgr or the BO service. All values are set with setValue, which
 * LiveData allows only on the main thread, so every callback and method here must run there.
 */
package com.belrozo.videobox.confapp.bo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.confapp.bo.model.ZmBOStartRequestInfo;
import com.belrozo.videobox.confapp.bo.model.ZmBoStartRequestUIInfo;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.module.api.bo.IZmBOService;
import us.zoom.proguard.ServiceLocator;

/**
 * Turns the engine's breakout room events into live data for the BO UI proxy, and takes the UI's
 * answers to the engine.
 */
public class ZmBOViewModel extends ViewModel implements ZmBOMgr.Listener {
    /**
     * Each live data keeps the latest value of one event. The Boolean ones are only ever set to
     * true, except inBOMeeting, so observers react to the value being set rather than to what it
     * is. The Integer ones carry seconds or a result code, unchanged from the engine.
     */
    private final MutableLiveData<Boolean> masterConfHostOrBocontrolChanged = new MutableLiveData<>();
    private final MutableLiveData<Integer> showEndAllBoDialogInMasterConf = new MutableLiveData<>();
    private final MutableLiveData<Integer> showBoRuntimeUpDialog = new MutableLiveData<>();
    private final MutableLiveData<Integer> onBoStoppingTick = new MutableLiveData<>();
    private final MutableLiveData<Integer> showBoStoppingTick = new MutableLiveData<>();
    private final MutableLiveData<ZmBOStartRequestInfo> boStartRequest = new MutableLiveData<>();
    private final MutableLiveData<ZmBoStartRequestUIInfo> showBoSwitchRequestedUI = new MutableLiveData<>();
    private final MutableLiveData<Integer> boStopRequest = new MutableLiveData<>();
    private final MutableLiveData<Integer> boHelpRequestHandle = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showHostCannotForHelpDialog = new MutableLiveData<>();
    private final MutableLiveData<ZmBOStartRequestInfo> boSwitchRequest = new MutableLiveData<>();
    private final MutableLiveData<Integer> boReturnToMainSession = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showBORoomSelectFragment = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showBOHelpDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showBOMeetingHasEndDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> closeAllBOUI = new MutableLiveData<>();
    private final MutableLiveData<Boolean> needPromptViewBOActDisclaimerDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inBOMeeting = new MutableLiveData<>();
    /**
     * Read and set by the UI through the two accessors below. onBOEnded clears it, so each new
     * stop sequence starts with it false.
     */
    private boolean mBOControllerStopTickStarted;

    /**
     * Must be paired with removeListener in onCleared. Otherwise the singleton keeps a reference
     * to this view model after its owner is gone and keeps setting its live data.
     */
    public ZmBOViewModel() {
        ZmBOMgr.getInstance().addListener(this);
    }

    @Override
    protected void onCleared() {
        ZmBOMgr.getInstance().removeListener(this);
    }

    /**
     * The getters return the MutableLiveData itself, not a read-only view, so a caller can both
     * observe and set the same instance the engine callbacks write to.
     */
    public MutableLiveData<Boolean> getMasterConfHostOrBocontrolChanged() { return masterConfHostOrBocontrolChanged; }
    public MutableLiveData<Integer> getShowEndAllBoDialogInMasterConf() { return showEndAllBoDialogInMasterConf; }
    /**
     * Exposes showBoRuntimeUpDialog, which onBORunTimeUp fills with the scheduled seconds.
     */
    public MutableLiveData<Integer> getShowBoRuntimeUpDialogimeUpDialog() { return showBoRuntimeUpDialog; }
    public MutableLiveData<Integer> getOnBoStoppingTick() { return onBoStoppingTick; }
    public MutableLiveData<Integer> getShowBoStoppingTick() { return showBoStoppingTick; }
    public MutableLiveData<ZmBOStartRequestInfo> getBoStartRequest() { return boStartRequest; }
    public MutableLiveData<ZmBoStartRequestUIInfo> getShowBoSwitchRequestedUI() { return showBoSwitchRequestedUI; }
    public MutableLiveData<Integer> getBoStopRequest() { return boStopRequest; }
    public MutableLiveData<Integer> getBoHelpRequestHandle() { return boHelpRequestHandle; }
    public MutableLiveData<Boolean> getShowHostCannotForHelpDialog() { return showHostCannotForHelpDialog; }
    public MutableLiveData<ZmBOStartRequestInfo> getBoSwitchRequest() { return boSwitchRequest; }
    public MutableLiveData<Integer> getBoReturnToMainSession() { return boReturnToMainSession; }
    public MutableLiveData<Boolean> getShowBORoomSelectFragment() { return showBORoomSelectFragment; }
    public MutableLiveData<Boolean> getShowBOHelpDialog() { return showBOHelpDialog; }
    public MutableLiveData<Boolean> getShowBOMeetingHasEndDialog() { return showBOMeetingHasEndDialog; }
    public MutableLiveData<Boolean> getCloseAllBOUI() { return closeAllBOUI; }
    public MutableLiveData<Boolean> getNeedPromptViewBOActDisclaimerDialog() { return needPromptViewBOActDisclaimerDialog; }
    /** Whether myself is in a breakout room, told when I join or leave one. */
    public MutableLiveData<Boolean> getInBOMeeting() { return inBOMeeting; }

    public boolean ismBOControllerStopTickStarted() { return mBOControllerStopTickStarted; }
    public void setmBOControllerStopTickStarted(boolean started) { mBOControllerStopTickStarted = started; }

    /** Once myself is neither host nor co-host, the notice of a new attendee waiting unassigned goes. */
    public void checkHideNewAttendeeWaitUnAssigned() {
        // The service is looked up on every call. If none is registered, or myself is host or
        // co-host, the notice stays as it is.
        IZmBOService service = ServiceLocator.getInstance().getService(IZmBOService.class);
        if (service != null && !MeetingUtils.isHostCoHost()) {
            service.hideNewAttendeeWaitUnAssigned();
        }
    }

    /**
     * The UI calls this, unlike the listener's onStoppingTick: it fills showBoStoppingTick, while
     * the engine's own tick fills onBoStoppingTick.
     */
    public void onBOStoppingTick(int leftSeconds) {
        showBoStoppingTick.setValue(leftSeconds);
    }

    /** With a room assigned, myself is asked to join it; without one, I choose a room. */
    public void onBOStartRequest(ZmBOStartRequestInfo info) {
        // A null room id means no assignment. Otherwise the request takes the switch path, so info
        // with room "b1" and master "M" yields a UI info with bid "b1" and masterName "M".
        if (info.getBoSession() == null) {
            showBORoomSelectFragment.setValue(true);
        } else {
            onBOSwitchRequested(info);
        }
    }

    public void onBOSwitchRequested(ZmBOStartRequestInfo info) {
        showBoSwitchRequestedUI.setValue(new ZmBoStartRequestUIInfo(info.getBoSession(), info.getMasterName()));
    }

    /** 0: the host is coming; anything else: the host cannot help now. */
    public void onBOHelpRequestHandleResult(int result) {
        // A result of 0 sets nothing. Any other value, for example 3, sets
        // showHostCannotForHelpDialog to true.
        if (result != 0) {
            showHostCannotForHelpDialog.setValue(true);
        }
    }

    public void endAllBO() {
        // Only delegates; the engine's answer comes back through the listener callbacks below.
        ZmBOMgr.getInstance().endAllBO();
    }

    /**
     * The listener callbacks pass the engine's arguments through unchanged, one live data each, so
     * observers see exactly what the engine sent.
     */
    @Override public void onMasterConfHostOrBoControlChanged() { masterConfHostOrBocontrolChanged.setValue(true); }
    @Override public void onStartRequest(ZmBOStartRequestInfo info) { boStartRequest.setValue(info); }
    @Override public void onBOSwitchRequest(ZmBOStartRequestInfo info) { boSwitchRequest.setValue(info); }
    @Override public void onBOStopRequest(int waitSeconds) { boStopRequest.setValue(waitSeconds); }
    @Override public void onStoppingTick(int leftSeconds) { onBoStoppingTick.setValue(leftSeconds); }
    @Override public void onBORunTimeUp(int scheduleSeconds) { showBoRuntimeUpDialog.setValue(scheduleSeconds); }
    @Override public void onEndAllBOInMasterConf(int waitSeconds) { showEndAllBoDialogInMasterConf.setValue(waitSeconds); }
    @Override public void onHelpRequestHandled(int result) { boHelpRequestHandle.setValue(result); }
    @Override public void onReturnToMainSession(int waitSeconds) { boReturnToMainSession.setValue(waitSeconds); }
    /**
     * The rooms have ended: the stop sequence is over, so the next one may open its countdown, and
     * no breakout room UI stays, in a room or not, but the notice that they ended.
     */
    @Override public void onBOEnded() {
        mBOControllerStopTickStarted = false;
        closeAllBOUI.setValue(true);
        showBOMeetingHasEndDialog.setValue(true);
    }
    @Override public void onNeedPromptViewBOActDisclaimer() { needPromptViewBOActDisclaimerDialog.setValue(true); }
    /** Myself is back in the main session: no breakout room UI stays. */
    @Override public void onBOLeft() {
        closeAllBOUI.setValue(true);
        inBOMeeting.setValue(false);
    }
    /** Myself is in a breakout room now. */
    @Override public void onBOJoined() { inBOMeeting.setValue(true); }

    @Override
    public void onNewAttendeeWaitUnAssigned() {
        // Unlike checkHideNewAttendeeWaitUnAssigned, there is no role check here: the notice is
        // shown for any user whenever the service exists.
        IZmBOService service = ServiceLocator.getInstance().getService(IZmBOService.class);
        if (service != null) {
            service.showNewAttendeeWaitUnAssigned();
        }
    }

    /** Myself asks the host to come to my room: the request is confirmed first. */
    public void onClickAskForHelp() {
        // Only raises the flag for the confirmation dialog; this method sends nothing to the
        // engine.
        showBOHelpDialog.setValue(true);
    }
}

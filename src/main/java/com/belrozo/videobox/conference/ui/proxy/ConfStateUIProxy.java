/*
 * Drives the conference screen's call-state reactions: it plays a connecting sound while the view
 * mode is the call-connecting one, and stops it on a stop signal or on detach. It also relaunches
 * the conference activity when a call times out and routes three leave-flow events to the leave
 * container. attach runs the superclass attach first, then looks up the conference view model and
 * subscribes three observers to its live data through confObserverHelper; observeLeaveEvents adds
 * the leave observers the same way. The only state shared between members is the current sound
 * player and the wrapped stop-signal observer, which the stop observer uses to unsubscribe itself.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.intent.ConfIntentType;
import com.belrozo.videobox.conference.model.intent.StringIntentParam;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfModuleManager;
import com.belrozo.videobox.conference.ui.container.leave.LeaveContainerManager;
import com.belrozo.videobox.conference.ui.container.leave.ZmLeaveContainer;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfStatePipUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.view.PlayView;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.core.lifecycle.ForwardingObserver;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.ConfActivity;
import us.zoom.proguard.ConfActivityLauncher;
import us.zoom.proguard.ConfLeaveUtils;
import us.zoom.proguard.LeaveMeetingInfo;
import us.zoom.proguard.LeaveMsgInfo;
import us.zoom.videomeetings.R;

public class ConfStateUIProxy extends ConfStatePipUIProxy {
    /**
     * Wrapper returned when attach subscribes stopPlayDuduObserver. It is kept so that observer
     * can later remove exactly this wrapper from the live data, and it stays null if attach never
     * found that live data.
     */
    private ForwardingObserver<Boolean> stopPlayDuduSource;
    /**
     * Current sound player, or null when nothing is playing; startDudu and stopDudu use null as
     * the on/off flag, so at most one player exists at a time.
     */
    private PlayView duduPlayer;

    private Observer<String> callTimeOutObserver = new Observer<String>() {
        @Override
        public void onChanged(String str) {
            ZMActivity zMActivity = getActivity();
            // Any activity other than a ConfActivity throws a ClassCastException before anything
            // is launched, and that includes null, because instanceof is false for null; the leave
            // call below needs the ConfActivity type.
            if (!(zMActivity instanceof ConfActivity)) {
                throw new ClassCastException("activity=" + zMActivity);
            }
            // The string payload is wrapped unchanged as the intent parameter, and the launch from
            // this activity is done before the leave step, which is given the same activity.
            ConfActivityLauncher launcher = new ConfActivityLauncher(Intent.FLAG_ACTIVITY_NEW_TASK, ConfIntentType.CALL_TIME_OUT,
                    new StringIntentParam(str));
            launcher.launch(zMActivity);
            ConfLeaveUtils.leaveOnCallTimeOut((ConfActivity) zMActivity);
        }
    };

    /**
     * Only CALL_CONNECTING_VIEW starts the sound. Other modes do not stop it, so stopping depends
     * on the STOP_PLAY_DUDU_VOICE signal, or on the proxy's detach when the screen goes.
     */
    private Observer<ZmConfViewMode> viewModeObserver = new Observer<ZmConfViewMode>() {
        @Override
        public void onChanged(ZmConfViewMode viewMode) {
            if (viewMode == ZmConfViewMode.CALL_CONNECTING_VIEW) {
                startDudu();
            }
        }
    };

    private Observer<Boolean> stopPlayDuduObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isNeedRestartDudu) {
            // The sound is stopped first, so it ends even if the view model lookup below fails.
            // The observer then removes its own wrapper and drops the stop live data from the
            // center, so one signal tears the subscription down; a null from findConfLiveData
            // means it is already gone and nothing more happens.
            stopDudu();
            ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(getActivity());
            if (viewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("mStopPlayDuObserver");
                return;
            }
            GatedMutableLiveData stopPlayDuduLiveData =
                    viewModel.getLiveDataCenter().findConfLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE);
            if (stopPlayDuduLiveData != null) {
                // stopPlayDuduSource is set only when attach found the live data; this check
                // covers the case where it never did.
                if (stopPlayDuduSource != null) {
                    stopPlayDuduLiveData.removeWrappedObserver(stopPlayDuduSource);
                }
                viewModel.getLiveDataCenter().removeConfLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE);
            }

        }
    };

    /**
     * Nothing happens when a player already exists, so repeated CALL_CONNECTING_VIEW updates do
     * not start a second sound, and applyMode(0) on the module manager runs only together with a
     * fresh start.
     */
    private void startDudu() {
        if (duduPlayer == null) {
            duduPlayer = new PlayView(R.raw.zm_dudu, org.webrtc.voiceengine.VoiceEngineCompat.getAudioStreamType());
            duduPlayer.start();
            ConfModuleManager.getInstance().applyMode(0);
        }
    }

    /**
     * Stops and forgets the player so a later startDudu can create a new one; with no player this
     * is a no-op, which both detach and the stop observer rely on.
     */
    private void stopDudu() {
        if (duduPlayer != null) {
            duduPlayer.stop();
            duduPlayer = null;
        }
    }

    @Override
    public void attach(ZMActivity activity) {
        // If the conference view model is missing, the failure is reported and none of this
        // class's observers are registered.
        super.attach(activity);
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("attach");
            return;
        }
        GatedMutableLiveData viewModeLiveData =
                viewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED);
        // Each missing live data is reported on its own, and the remaining subscriptions still go
        // ahead. The wrapper from observeForeverGated is handed to confObserverHelper together
        // with its live data.
        if (viewModeLiveData != null) {
            confObserverHelper.register(viewModeLiveData, viewModeLiveData.observeForeverGated(viewModeObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        GatedMutableLiveData stopPlayDuduLiveData =
                viewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.STOP_PLAY_DUDU_VOICE);
        if (stopPlayDuduLiveData != null) {
            // Unlike the other two wrappers, this one is also kept in a field, because
            // stopPlayDuduObserver removes it itself.
            stopPlayDuduSource = stopPlayDuduLiveData.observeForeverGated(stopPlayDuduObserver);
            confObserverHelper.register(stopPlayDuduLiveData, stopPlayDuduSource);
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        GatedMutableLiveData callTimeOutLiveData =
                viewModel.getLiveDataCenter().getUICmdLiveData(ZmConfUICmdType.CALL_TIME_OUT);
        if (callTimeOutLiveData != null) {
            confObserverHelper.register(callTimeOutLiveData, callTimeOutLiveData.observeForeverGated(callTimeOutObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }
    }


    /** The connecting sound does not outlive the screen that started it. */
    @Override
    public void detach() {
        // Clearing the player field here as well means a later attach that reaches
        // CALL_CONNECTING_VIEW starts a new sound.
        stopDudu();
        super.detach();
    }

    @Override
    protected void observeLeaveEvents(ZMActivity zMActivity) {
        // The superclass leave observers stay in place; three more are added keyed by leave type,
        // and the activity is passed to confObserverHelper as both of its first two arguments.
        super.observeLeaveEvents(zMActivity);

        HashMap<LeaveLiveDataType, Observer> liveDataTypeObserverMap = new HashMap<>();
        liveDataTypeObserverMap.put(LeaveLiveDataType.LEAVE_TIP_HIDE_CANCEL_BUTTON, new Observer<LeaveMsgInfo>() {
            @Override
            public void onChanged(LeaveMsgInfo leaveMsgInfo) {
                // Each leave observer fetches the container from its manager when the event
                // arrives rather than caching it. It reports, and does not act, when the payload
                // or the container is null.
                if (leaveMsgInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("LEAVE_TIP_HIDE_CANCEL_BUTTON");
                    return;
                }
                ZMLog.d(getTag(), "LEAVE_TIP_HIDE_CANCEL_BUTTON leaveMsgInfo=" + leaveMsgInfo.toString());
                ZmLeaveContainer zmLeaveContainer = LeaveContainerManager.getInstance().getLeaveContainer();
                if (zmLeaveContainer != null) {
                    zmLeaveContainer.hideCancelButton(leaveMsgInfo);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("LEAVE_TIP_HIDE_CANCEL_BUTTON");
                }
            }
        });
        liveDataTypeObserverMap.put(LeaveLiveDataType.LEAVE_HIDE_LEAVE_MEETING, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Any value, null included, triggers the hide, since only the container is
                // checked.
                ZmLeaveContainer zmLeaveContainer = LeaveContainerManager.getInstance().getLeaveContainer();
                if (zmLeaveContainer != null) {
                    zmLeaveContainer.hideLeaveMeeting();
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("LEAVE_HIDE_LEAVE_MEETING");
                }
            }
        });
        liveDataTypeObserverMap.put(LeaveLiveDataType.SHOW_LEAVE_MEETING_UI, new Observer<LeaveMeetingInfo>() {
            @Override
            public void onChanged(LeaveMeetingInfo leaveUiInfo) {
                if (leaveUiInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_LEAVE_MEETING_UI");
                    return;
                }
                ZmLeaveContainer zmLeaveContainer = LeaveContainerManager.getInstance().getLeaveContainer();
                if (zmLeaveContainer != null) {
                    zmLeaveContainer.showLeaveMeetingUI(leaveUiInfo);
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_LEAVE_MEETING_UI");
                }
            }
        });

        confObserverHelper.addLeaveObservers(zMActivity, zMActivity, liveDataTypeObserverMap);
    }

    @Override
    protected String getTag() {
        return "ZmConfStateUIProxy";
    }
}

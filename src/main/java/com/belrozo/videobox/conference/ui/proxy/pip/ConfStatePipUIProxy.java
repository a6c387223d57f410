/*
 * Handles, in picture-in-picture, silent-mode changes and the end of the call. attach runs the
 * base attach, then registers a conference live-data observer for silent mode and a leave
 * observer, both through the inherited observer helper. Silent-mode changes go straight to the PiP
 * conference model. Leave info becomes integration notifications, an optional tip dismissal and at
 * most one exit path chosen by the leave cause.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.conference.ui.proxy.BaseUIProxy;
import com.belrozo.videobox.conference.ui.tip.LeaveTipHelper;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.PipSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipConfModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.proguard.ConfActivity;
import us.zoom.proguard.ConfLeaveUtils;
import us.zoom.proguard.LeaveCallInfo;
import us.zoom.proguard.PipStateHelper;

public class ConfStatePipUIProxy extends BaseUIProxy {

    private void observeSilentMode(@NonNull ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();

        observers.put(ZmConfLiveDataType.CONF_SILENT_MODE_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean event) {
                // There is no null check here: any value, null included, triggers
                // onSilentModeChanged. The model is cast to PipConfModel from the entry registered
                // under PipSceneModel's name.
                PipConfModel pipConfModel = (PipConfModel)ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), PipSceneModel.class.getName());
                if (pipConfModel != null) {
                    pipConfModel.onSilentModeChanged();
                }
            }
        });
        confObserverHelper.addConfLiveDataObservers(activity, activity , observers);
    }

    protected void observeLeaveEvents(@NonNull ZMActivity activity) {
        HashMap<LeaveLiveDataType, Observer> observers = new HashMap<>();

        observers.put(LeaveLiveDataType.LEAVE_CALL_WITH_INFO, new Observer<LeaveCallInfo>() {
            @Override
            public void onChanged(@Nullable LeaveCallInfo event) {
                handleLeaveInfo(event);
            }
        });
        confObserverHelper.addLeaveObservers(activity, activity, observers);

    }

    @Override
    public void attach(@NonNull ZMActivity activity) {
        super.attach(activity);
        observeSilentMode(activity);
        observeLeaveEvents(activity);
    }

    /**
     * Acts only when the activity is a ConfActivity; with any other activity, or none, the info is
     * ignored. The integration and tip steps run first and independently of each other, and then
     * at most one exit path runs.
     */
    private void handleLeaveInfo(@NonNull LeaveCallInfo info) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ConfActivity) {
            ConfActivity confActivity = (ConfActivity)activity;
            // Ended takes precedence over left: an info flagged as both only triggers
            // notifyConfEnded.
            if (info.isConfEnded()) {
                IntegrationActivity.notifyConfEnded(activity, info.getIntegrationData());
            } else if (info.isConfLeft()) {
                IntegrationActivity.notifyConfLeft(activity, info.getIntegrationData());
            }

            if (info.isDismissTip()) {
                LeaveTipHelper.dismiss(activity.getSupportFragmentManager());
            }

            // The causes are checked in this order and only the first true one is handled. For
            // example, an info that is both expelled and session-expired calls only
            // handleExpelled.
            if (info.isExpelled()) {
                PipStateHelper.handleExpelled(confActivity);
            } else if (info.isEndedByHost()) {
                PipStateHelper.handleEndedByHost(confActivity);
            } else if (info.isConnectFailed()) {
                PipStateHelper.handleConnectFailed(confActivity);
            } else if (info.isMovedToWaitingRoom()) {
                PipStateHelper.handleMovedToWaitingRoom(confActivity);
            } else if (info.isSessionExpired()) {
                PipStateHelper.handleSessionExpired(confActivity);
            } else {
                // The generic leave reason is handled only when no specific case matched and a
                // reason exists: the meeting is left, and every meeting screen closes.
                if (info.getLeaveReason() != null) {
                    ConfStateModel confStateModel = (ConfStateModel)ConfViewModelProvider.getInstance()
                            .getViewModel(activity, ConfStateModel.class.getName());
                    if (confStateModel != null) {
                        confStateModel.handleLeaveReason(info.getLeaveReason());
                    }
                    ConfLeaveUtils.leave(confActivity);
                }
            }

        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfStatePipUIProxy";
    }
}

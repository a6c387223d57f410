/*
 * Keeps picture-in-picture conference state and dialogs in step with live signals. attach fetches
 * the conference view model and uses it to gated-observe the avatar-permission command and the
 * ask-to-leave live data, with observers kept as fields. It then registers map-based observers for
 * audio selection, leave errors, backstage, user commands, conference failure and user events
 * through the inherited helper. Most observers report a null value through ZmExceptionDumpUtils
 * and pass everything else to a view model or helper looked up at that moment. A handler delays
 * the audio selection by 500 ms, and detach clears it before the base detach.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.model.data.BackstageData;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfBackstageManager;
import com.belrozo.videobox.conference.ui.dialog.JoinAudioDialog;
import com.belrozo.videobox.conference.ui.proxy.BaseUIProxy;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioJoinViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.PipSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.UserModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipConfModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.utils.meeting.MeetingIntentUtils;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.AskToLeaveAction;
import us.zoom.proguard.AskToLeaveInfo;
import us.zoom.proguard.ConfActivity;
import us.zoom.proguard.LeaveErrorInfo;
import us.zoom.proguard.PipStateHelper;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.UserEventsInfo;

/**
 * In PiP, handles ask-to-leave, avatar permission, audio selection, leave errors, backstage, user
 * renames, user events, host changes and conference failure.
 */
public class ConfStatusPipUIProxy extends BaseUIProxy {

    /**
     * Uses the Looper of the constructing thread and holds the delayed audio-selection runnables,
     * which detach removes.
     */
    Handler handler = new Handler();

    /**
     * Kept as a field, like avatarPermissionObserver, so that attach hands this same instance to
     * observeForeverGated. It logs each delivery, reports a null info and passes the rest to
     * handleAskToLeave.
     */
    private Observer<AskToLeaveInfo> askToLeaveObserver = new Observer<AskToLeaveInfo>() {
        @Override
        public void onChanged(@Nullable final AskToLeaveInfo info) {
            ZMLog.i(getTag(), "ZmPTAskToLeaveInfo");
            if ( info == null) {
                ZmExceptionDumpUtils.throwNullPointException("ZmPTAskToLeaveInfo");
                return;
            }
            handleAskToLeave(info);
        }
    };

    private Observer<Boolean> avatarPermissionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable final Boolean param) {
            // Both true and false reach onAvatarPermissionChanged; only null is stopped.
            if (param == null) {
                ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                return;
            }

            onAvatarPermissionChanged(param);
        }
    };

    protected void observeLeaveErrors(@NonNull ZMActivity activity) {
        HashMap<LeaveLiveDataType, Observer> observers = new HashMap<>();

        observers.put(LeaveLiveDataType.LEAVE_WITH_ERROR_CODE, new Observer<LeaveErrorInfo>() {
            @Override
            public void onChanged(@Nullable final LeaveErrorInfo param) {
                if (param == null) {
                    ZmExceptionDumpUtils.throwNullPointException("LEAVE_WITH_ERROR_CODE");
                    return;
                }
                ZMActivity zmActivity = getActivity();
                // Leave errors need a ConfActivity. With any other activity, or none, this throws
                // ClassCastException tagged with the live-data name instead of skipping the event,
                // unlike the other observers here.
                if (zmActivity instanceof ConfActivity) {
                    ConfActivity confActivity = (ConfActivity)zmActivity;
                    PipStateHelper.handleLeaveWithError(confActivity, param.getErrorCode(), param.getErrorType());
                } else {
                    throw new ClassCastException("LEAVE_WITH_ERROR_CODE");
                }
            }
        });

        confObserverHelper.addLeaveObservers(activity, activity, observers);

    }

    protected void observeUserNameChanges(@NonNull ZMActivity activity) {
        SparseArray<Observer> observers = new SparseArray<>();
        // user name changed command
        observers.put(46, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable final RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAME_CHANGED");
                    return;
                }

                // Command 46 is passed to the user model's onAssignCoHost. The model is registered
                // under UserModel's name and cast to UserConfPipModel, the same as in the
                // host-change and user-events observers; a missing model skips the event without a
                // report.
                UserConfPipModel userConfPipModel = (UserConfPipModel)ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), UserModel.class.getName());

                if (userConfPipModel != null) {
                    userConfPipModel.onAssignCoHost(event);
                }

            }

        });

        // Command 1 sends a host change to handleHostChange on the same user model. Null events
        // are reported, and a missing model is skipped.
        observers.put(1, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
                    return;
                }
                UserConfPipModel userConfPipViewModel =
                        (UserConfPipModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), UserModel.class.getName());
                if (userConfPipViewModel != null) {
                    userConfPipViewModel.handleHostChange(event);
                }
            }
        });

        // These numbers are registered as user commands, through a separate call from the
        // conference commands passed to addConfCmdObservers in observeConfFail.
        confObserverHelper.addUserCmdObservers(activity, activity, observers);

    }

    /**
     * Users joined, left or changed: the user model turns the engine's batch into the UI event
     * that each screen's proxies read, on the conference screen and in picture-in-picture alike.
     */
    protected void observeUserEvents(@NonNull ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.ON_USER_EVENTS, new Observer<UserEventsInfo>() {
            @Override
            public void onChanged(@Nullable final UserEventsInfo event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_EVENTS");
                    return;
                }
                // A missing user model skips the batch without a report.
                UserConfPipModel userModel = (UserConfPipModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), UserModel.class.getName());
                if (userModel != null) {
                    userModel.handleUserEvents(event);
                }
            }
        });
        confObserverHelper.addConfLiveDataObservers(activity, activity, observers);
    }

    private void observeAudioSelection(@NonNull ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();

        observers.put(ZmConfLiveDataType.SHOW_AUDIO_SELECTION_DLG, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean isCallingActive) {
                if (isCallingActive == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUTO_SHOW_AUDIO_SELECTION_DLG");
                    return;
                }

                // The value, true or false, is not read. Each event posts its own runnable 500 ms
                // out with no cancel, so two events 100 ms apart call showAudioSelection twice, at
                // 500 and 600 ms. The model is fetched when the runnable runs and cast from the
                // AudioJoinViewModel entry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PipAudioViewModel pipAudioViewModel = (PipAudioViewModel)ConfViewModelProvider.getInstance()
                                .getViewModel(getActivity(), AudioJoinViewModel.class.getName());

                        if (pipAudioViewModel != null) {
                            pipAudioViewModel.showAudioSelection();
                        }
                    }
                }, 500);
            }
        });
        // The model asked for the audio selection: the join audio dialog offers it.
        observers.put(ZmConfLiveDataType.SHOW_AUDIO_SELECTION, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean show) {
                // Unlike most observers here, a null value or a missing activity is dropped
                // without a report; true and false both open the dialog.
                ZMActivity zmActivity = getActivity();
                if (show != null && zmActivity != null) {
                    JoinAudioDialog.show(zmActivity.getSupportFragmentManager());
                }
            }
        });
        confObserverHelper.addConfLiveDataObservers(activity, activity, observers);
    }

    protected void observeConfFail(@NonNull ZMActivity activity) {
        SparseArray<Observer> observers = new SparseArray<>();

        // conference failure command
        observers.put(2, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable final Long failCode) {
                if (failCode == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_FAIL");
                    return;
                }
                // A missing PiP conference model is reported the same way as a null code, and the
                // failure is then dropped.
                PipConfModel pipConfModel = (PipConfModel)ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), PipSceneModel.class.getName());

                if (pipConfModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_FAIL");
                    return;
                }

                pipConfModel.onConfFail(failCode);
            }
        });

        confObserverHelper.addConfCmdObservers(activity, activity, observers);
    }

    protected void observeBackstage(@NonNull ZMActivity activity) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();

        observers.put(ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE, new Observer<BackstageData>() {
            @Override
            public void onChanged(@Nullable final BackstageData event) {
                // The backstage data is not read and null is accepted: every delivery resets the
                // backstage state with both flags false.
                ConfBackstageManager.getInstance().updateBackstageState(false, false);
            }
        });

        confObserverHelper.addConfUICmdObservers(activity, activity, observers);
    }

    @Override
    public void attach(@NonNull ZMActivity activity) {
        super.attach(activity);
        // Without the conference view model nothing is registered. The report is followed by a
        // return, so the map-based observers below are skipped as well.
        ZmBaseConfViewModel confViewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (confViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("attach");
            return;
        }
        // avatar permission changed command
        GatedMutableLiveData permissionLiveData = confViewModel.getLiveDataCenter().getConfCmdLiveData(144);
        // A missing live-data entry is reported but attach goes on, so the other registrations
        // still happen. The return value of observeForeverGated is handed to the helper together
        // with its live data.
        if (permissionLiveData != null) {
            confObserverHelper.register(permissionLiveData,
                    permissionLiveData.observeForeverGated(avatarPermissionObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        GatedMutableLiveData askToLeaveLiveData = confViewModel.getLiveDataCenter().getLeaveLiveData(LeaveLiveDataType.PT_ASK_TO_LEAVE);
        if (askToLeaveLiveData != null) {
            confObserverHelper.register(askToLeaveLiveData,
                    askToLeaveLiveData.observeForeverGated(askToLeaveObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

        observeAudioSelection(activity);
        observeLeaveErrors(activity);
        observeBackstage(activity);
        observeUserNameChanges(activity);
        observeConfFail(activity);
        observeUserEvents(activity);
    }

    @Override
    public void detach() {
        // Drops pending audio-selection runnables so none of them runs after detach.
        handler.removeCallbacksAndMessages(null);
        super.detach();
    }

    /**
     * Up to three steps run in a fixed order: the optional action, then finishing the conference
     * activity, then starting a conference activity from the wrapped intent. A finish flag is
     * ignored when the activity is not a ConfActivity, and the new activity is still started.
     */
    private void handleAskToLeave(@NonNull AskToLeaveInfo info) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        AskToLeaveAction action = info.getAction();
        if (action != null) {
            action.perform(activity);
        }

        if (info.isFinishActivity()) {
            if (activity instanceof ConfActivity) {
                ((ConfActivity)activity).finish(true);
            }
        }

        ZMConfIntentWrapper zmConfIntentWrapper = info.getConfIntent();
        if (zmConfIntentWrapper != null) {
            MeetingIntentUtils.startConfActivity(activity, zmConfIntentWrapper);
        }
    }

    /**
     * granted is not read, so true and false give the same refresh of the ConfSceneModel avatar
     * permission. A missing model is reported, while a missing activity returns quietly.
     */
    protected void onAvatarPermissionChanged(boolean granted) {
        ZMLog.i(getTag(), "sinkAvatarPermissionChanged");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfSceneModel sceneModel = (ConfSceneModel)ConfViewModelProvider.getInstance().getViewModel(activity,  ConfSceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.refreshAvatarPermission();
        } else {
            ZmExceptionDumpUtils.throwNullPointException("sinkAvatarPermissionChanged");
        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfStatusPipUIProxy";
    }
}

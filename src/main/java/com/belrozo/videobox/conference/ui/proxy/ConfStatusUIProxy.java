/*
 * Turns conference status events into UI reactions on top of the pip status proxy: recording and
 * payment reminders, reaction and hand-state refreshes, information-barrier changes, host unmute
 * requests, co-host assignment, token expiry, external-URL jumps and meeting suspension. Each
 * observe override builds a map from a command key to an anonymous Observer and hands it to a
 * confObserverHelper method along with the activity; the key is an int in a SparseArray or an enum
 * value in a HashMap, and most of these overrides call the superclass version first. The observers
 * look up view models through ConfViewModelProvider each time an event arrives, using
 * getActivity(). They report null payloads or missing models through ZmExceptionDumpUtils instead
 * of acting. attach adds one gated subscription for suspend-meeting commands.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.proxy.pip.ConfStatusPipUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AppIconModel;
import com.belrozo.videobox.conference.viewmodel.model.AudioJoinViewModel;
import com.belrozo.videobox.conference.viewmodel.model.MeetingCtrlModel;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.UserModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.share.ShareManager;
import com.belrozo.videobox.utils.meeting.MeetingStateUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.TipDialogHelper;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.ConfActivity;
import us.zoom.proguard.ConfLeaveUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

public class ConfStatusUIProxy extends ConfStatusPipUIProxy {
    @Override
    protected void observeConfFail(ZMActivity zMActivity) {
        // Superclass failure observers stay registered; the int keys below identify conference
        // commands and are passed as they are to addConfCmdObservers.
        super.observeConfFail(zMActivity);
        SparseArray<Observer> liveDataTypeObserverMap = new SparseArray<>();

        liveDataTypeObserverMap.put(89, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean recordStatus) {
                // Both a non-null payload and an activity are required, since the activity drives
                // the icon model lookup below.
                ZMActivity zMActivity = getActivity();
                if (recordStatus == null || zMActivity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_RECORD_STATUS");
                    return;
                }
                // Whether the reminder shows depends only on the record manager of the default
                // conference instance: if there is no manager, or no recording is in progress, the
                // handler ends quietly with no report.
                RecordMgr recordMgr = com.belrozo.videobox.conference.module.confinst.ConfInstManager.getInstance().getDefaultConfInst().getRecordMgr();
                if (recordMgr == null) {
                    return;
                }
                if (!recordMgr.theMeetingisBeingRecording()) {
                    return;
                }
                AppIconModel iconModel =
                        (AppIconModel) ConfViewModelProvider.getInstance().getViewModel(zMActivity, AppIconModel.class.getName());
                if (iconModel != null) {
                    // A missing icon model skips the alert without a report, unlike the payload
                    // check above.
                    iconModel.showAlert(R.string.zm_alert_remind_recording_title_webinar_68355, com.belrozo.videobox.common.ConfCommonConstants.RECORDING_REMINDER);
                }
            }
        });

        liveDataTypeObserverMap.put(82, new Observer<Long>() {
            @Override
            public void onChanged(Long time) {
                if (time == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_PAYREMINDER");
                    return;
                }
                // The meeting control model is looked up by class name for the current activity on
                // every event, and the time is forwarded unchanged to onPayReminder.
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_PAYREMINDER");
                    return;
                }
                meetingCtrlModel.onPayReminder(time);
            }
        });

        liveDataTypeObserverMap.put(114, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changed) {
                if (changed == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_ROSTER_ATTRIBUTE_CHANGED_FORALL");
                    return;
                }
                // Reactions are re-dispatched for the current conference instance, unlike the
                // recording handler, which uses the default instance, with -1L as the second
                // RenderDataEvent argument. This dispatch runs even when the meeting control model
                // turns out to be missing, and hand state is refreshed only if the model exists.
                ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().
                        dispatchEmojiReactionEvent(
                                new RenderDataEvent(
                                        com.belrozo.videobox.conference.module.confinst.ConfInstManager.getInstance().getCurrentConfInst().
                                                getConfInstType(),
                                        -1L));
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel != null) {
                    meetingCtrlModel.refreshHandState();
                }
            }
        });

        liveDataTypeObserverMap.put(181, new Observer<Long>() {
            @Override
            public void onChanged(Long arg) {
                if (arg == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_INFO_BARRIER_CHANGED");
                    return;
                }
                // The null check matters here: onBarrierChanged takes a primitive long, so passing
                // a null Long would throw a NullPointerException when it is unboxed.
                onBarrierChanged(arg);
            }
        });

        confObserverHelper.addConfCmdObservers(zMActivity, zMActivity, liveDataTypeObserverMap);

    }

    @Override
    protected void observeBackstage(ZMActivity zMActivity) {
        // Unlike the other observe overrides in this class, this one does not call the superclass
        // method, so only the JUMP_TO_EXTERNAL_URL observer is added here, keyed by UI command
        // type through addConfUICmdObservers.
        HashMap<ZmConfUICmdType, Observer> observerMap = new HashMap<>();
        observerMap.put(ZmConfUICmdType.JUMP_TO_EXTERNAL_URL, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // The URL is passed on without a check; openExternalUrl handles a null or empty
                // value.
                openExternalUrl(url);
            }
        });
        confObserverHelper.addConfUICmdObservers(zMActivity, zMActivity, observerMap);
    }

    @Override
    protected void observeLeaveErrors(ZMActivity zMActivity) {
        super.observeLeaveErrors(zMActivity);

        HashMap<LeaveLiveDataType, Observer> observerMap = new HashMap<>();
        observerMap.put(LeaveLiveDataType.CONF_CANNOT_START_TOKENEXPIRE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                ZMActivity activity =
                        getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CONF_CANNOT_START_TOKENEXPIRE");
                    return;
                }
                // The token-expired message is shown before leaving; the leave step runs only for
                // a ConfActivity, so any other activity type just gets the message.
                MeetingEndMessageActivity.showTokenExpired(activity);
                if (activity instanceof ConfActivity) {
                    ConfLeaveUtils.leave((ConfActivity) activity);
                }
            }
        });

        confObserverHelper.addLeaveObservers(zMActivity, zMActivity, observerMap);
    }
	
    @Override
    protected void observeUserNameChanges(ZMActivity zMActivity) {
        super.observeUserNameChanges(zMActivity);

        SparseArray<Observer> liveDataTypeObserverMap = new SparseArray<>();
        // User command observers, keyed by int id, are added after the superclass ones through
        // addUserCmdObservers.
        liveDataTypeObserverMap.put(26, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_REQUEST_UNMUTE_BYHOST");
                    return;
                }
                // The model is looked up under the ShareViewModel name and held as a
                // PipVideoViewModel. The unmute request is forwarded only when the result really
                // is a ShareViewModel, so a null or any other type does nothing.
                PipVideoViewModel pipVideoViewModel =
                        (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), ShareViewModel.class.getName());
                if (pipVideoViewModel instanceof ShareViewModel) {
                    ((ShareViewModel) pipVideoViewModel).onVideoRequestUnmute(event);
                }
            }
        });

        liveDataTypeObserverMap.put(60, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                // This handler has no payload check, so any event, null included, triggers a user
                // list refresh.
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel != null) {
                    meetingCtrlModel.refreshUserList();
                }
            }
        });

        liveDataTypeObserverMap.put(50, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
                    return;
                }
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel != null) {
                    // A missing meeting control model skips the co-host update without a report.
                    meetingCtrlModel.onCoHostAssigned(event);
                }
            }
        });

        liveDataTypeObserverMap.put(41, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_RAISE_HAND");
                    return;
                }
                // The handlers keyed 41, 42 and 45 behave the same: past the null check they do
                // not look into the event, and they recompute hand state from the meeting control
                // model.
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel != null) {
                    meetingCtrlModel.refreshHandState();
                }
            }
        });

        liveDataTypeObserverMap.put(42, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_LOWER_HAND");
                    return;
                }
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel != null) {
                    meetingCtrlModel.refreshHandState();
                }
            }
        });

        liveDataTypeObserverMap.put(45, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_LOWER_HAND");
                    return;
                }
                MeetingCtrlModel meetingCtrlModel =
                        (MeetingCtrlModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), MeetingCtrlModel.class.getName());
                if (meetingCtrlModel != null) {
                    meetingCtrlModel.refreshHandState();
                }
            }
        });

        liveDataTypeObserverMap.put(57, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_HOST_ASK_UNMUTE");
                    return;
                }
                PipAudioViewModel pipAudioViewModel =
                        (PipAudioViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), AudioJoinViewModel.class.getName());
                if (pipAudioViewModel != null) {
                    pipAudioViewModel.onHostAskUnmute(event);
                }
            }
        });


        confObserverHelper.addUserCmdObservers(zMActivity, zMActivity, liveDataTypeObserverMap);
    }

    @Override
    public void attach(ZMActivity activity) {
        // After the superclass attach, one gated subscription is added; a missing view model or
        // live data is reported, and nothing is registered.
        super.attach(activity);
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("attach");
            return;
        }

        GatedMutableLiveData liveData =
                viewModel.getLiveDataCenter().getUICmdLiveData(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED);
        if (liveData != null) {
            // suspendMeetingObserver is declared further down but is an instance field
            // initializer, so it is already set once the object is constructed.
            confObserverHelper.register(liveData, liveData.observeForeverGated(suspendMeetingObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("attach");
        }

    }

    @Override
    protected void onAvatarPermissionChanged(boolean isAvatarUnlock) {
        // With no activity the method returns before the superclass call, so
        // super.onAvatarPermissionChanged is skipped too. Otherwise the toast appears only when
        // isAvatarUnlock is true, and the superclass runs in both cases.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (isAvatarUnlock) {
            ZMToast.show(activity,
                    activity.getString(R.string.zm_lbl_hide_profile_picture_success_toast_200528),
                    Toast.LENGTH_LONG);
        }
        super.onAvatarPermissionChanged(isAvatarUnlock);
    }

    /**
     * Acts only when the lock status has the share barrier on; any other status leaves sharing and
     * the UI untouched. For example, if a share is active and MeetingUtils says sharing is not
     * allowed under the barrier, the share is stopped first, then the pip share model is told and
     * the tip is shown.
     */
    private void onBarrierChanged(long lockStatus) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (MeetingStateUtils.isShareBarrierOn(lockStatus)) {
            // Sharing stops only when both conditions hold, so a user allowed to share under the
            // barrier keeps sharing.
            if (ShareManager.getInstance().isSharing() && !MeetingUtils.canShareWithBarrier()) {
                FeccDialogHelper.stopShare((Context) activity);
            }

            PipShareModel pipShareModel =
                    (PipShareModel) ConfViewModelProvider.getInstance().getViewModel(activity, PipViewModel.class.getName());
            if (pipShareModel != null) {
                pipShareModel.onShareBarrierChanged();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("updateBarrierChange");
            }

            //after sharing barrier is opened, showing tip
            TipDialogHelper.showTip(activity.getSupportFragmentManager(), TipMessageType.TIP_UNABLE_TO_SHARE.name(), null,
                    activity.getString(R.string.zm_unable_to_share_in_meeting_msg_93170), 3000L);

            // The same message is announced through the decor view only when spoken feedback is
            // enabled, since the tip on its own is visual.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                ZmAccessibilityUtils.announceForAccessibilityCompat(activity.getWindow().getDecorView(),
                        activity.getString(R.string.zm_unable_to_share_in_meeting_msg_93170));
            }
        }
    }

    private void openExternalUrl(String url) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The meeting is left whether or not a URL was given. For example, with an empty or null
        // url nothing is opened, but a ConfActivity still leaves; with no activity, neither
        // happens.
        if (!ZmStringUtils.isEmptyOrNull(url)) {
            ZmIntentUtils.openURL(activity, url, true);
        }
        if (activity instanceof ConfActivity) {
            ConfLeaveUtils.leave((ConfActivity) activity);
        }
    }

    /**
     * Shows a success toast for a suspend command, and the Boolean is checked only for null. The
     * duration 1 equals Toast.LENGTH_LONG, the constant that onAvatarPermissionChanged passes by
     * name.
     */
    private Observer<Boolean> suspendMeetingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean hasBeenWaitingAfterSuspendMeeting) {
            ZMActivity activity = getActivity();
            if (hasBeenWaitingAfterSuspendMeeting == null || activity == null) {
                ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                return;
            }
            ZMToast.show(activity, activity.getString(R.string.zm_lbl_suspend_success_toast_200528), 1);
        }
    };

    @Override
    protected String getTag() {
        return "ZmConfStatusUIProxy";
    }
}

/*
 * Turns conference events into dialogs, tips, toasts and dismissals on the attached activity. When
 * an activity is set, it registers observers for UI commands, scene changes, user commands,
 * conference commands, conference live data and dialog requests. Each handler reads the current
 * activity when the event arrives, and most handlers stop when there is none. Alert dialogs and
 * some dialog fragments are kept in maps keyed by type, so a new request of a type first dismisses
 * the one already open. The start-video, unable-to-record and host-key progress dialogs are single
 * instances that are reused, and switching to silent view dismisses several of them.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.conf.ConfCallBackEvent;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.actionsheet.DeviceTestActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.conference.ui.bottomsheet.VerifyCodeSheet;
import com.belrozo.videobox.conference.ui.dialog.AllowTalkDialog;
import com.belrozo.videobox.conference.ui.dialog.ConfAskToSpeakDialog;
import com.belrozo.videobox.conference.ui.dialog.ConfRemoveDialogs;
import com.belrozo.videobox.conference.ui.dialog.NewAppUsersBottomSheet;
import com.belrozo.videobox.conference.ui.dialog.VideoPreviewDialog;
import com.belrozo.videobox.conference.ui.dialog.ConfSideDialogs;
import com.belrozo.videobox.conference.ui.dialog.IncomingInvitationDialog;
import com.belrozo.videobox.conference.ui.dialog.LiveStreamDialog;
import com.belrozo.videobox.conference.ui.dialog.PanelistPromptDialog;
import com.belrozo.videobox.conference.ui.dialog.ReadyDialog;
import com.belrozo.videobox.conference.ui.dialog.StartVideoPromptDialog;
import com.belrozo.videobox.conference.ui.dialog.SwitchCallDialog;
import com.belrozo.videobox.conference.ui.tip.RaiseHandTips;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmSceneLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioJoinViewModel;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.TranscriptionViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.ArchiveErrorMessage;
import com.belrozo.videobox.conference.viewmodel.model.ui.CallRoomFailMessage;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalTipMessage;
import com.belrozo.videobox.dialog.CannotStartVideoDialog;
import com.belrozo.videobox.dialog.CannotUnmuteDialog;
import com.belrozo.videobox.dialog.NdiBroadcastDialog;
import com.belrozo.videobox.dialog.PayerReminderDialog;
import com.belrozo.videobox.dialog.RealNameConfirmDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.SharePronounsDialog;
import com.belrozo.videobox.dialog.ShareStartFailedDialog;
import com.belrozo.videobox.dialog.UpgradeFreeMeetingDialog;
import com.belrozo.videobox.dialog.ArchiveDialog;
import com.belrozo.videobox.dialog.ArchiveReminderDialog;
import com.belrozo.videobox.dialog.conf.AssistantAdminDialogs;
import com.belrozo.videobox.dialog.conf.CloseOtherMeetingDialog;
import com.belrozo.videobox.dialog.conf.ConfOptionsDialog;
import com.belrozo.videobox.dialog.conf.TranscriptionRequestDialog;
import com.belrozo.videobox.dialog.conf.UserLoginDialog;
import com.belrozo.videobox.fragment.ScreenNameDialog;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.PermissionDialogHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.AnalyticsHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.E2eCodeSheetHelper;
import com.belrozo.videobox.view.InterpretationDialogHelper;
import com.belrozo.videobox.view.TipDialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmPermissionUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.proguard.AlertDialogRequest;
import us.zoom.proguard.BroadcastEvent;
import us.zoom.proguard.CmrFullStorageDialog;
import us.zoom.proguard.DialogFragmentRequest;
import us.zoom.proguard.FreeMeetingAlertDialogs;
import us.zoom.proguard.HostBindTelNotification;
import us.zoom.proguard.JoinLeaveBackstageResult;
import us.zoom.proguard.RecordControlDialog;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.SceneUIState;
import us.zoom.proguard.ThirdTimePayDialogs;
import us.zoom.proguard.ToastTipHelper;
import us.zoom.proguard.ToastTipMessage;
import us.zoom.proguard.TranscriptionItem;
import us.zoom.proguard.FocusModeDialog;
import us.zoom.videomeetings.R;

/**
 * getActivity(), confObserverHelper and dialogObserverHelper are inherited. Nothing here stores
 * the activity itself, so every handler asks getActivity() again when its event is delivered.
 */
public class ConfDialogUIProxy extends BaseUIProxy {

    /**
     * Built only once by showStartVideoDialog, which fixes its title from the first resId it gets.
     * Later requests only show it again while it is hidden. handleViewModeChange clears it in
     * silent view, so the next request builds a new one with a fresh title.
     */
    protected ZMAlertDialog startVideoDialog;
    /**
     * A non-null value means host-key verification is pending, and showVerifyHostKeyDialog will
     * not open a second dialog. The field is set back to null by the cancel listener or by
     * dismissProgressDialog.
     */
    private ProgressDialog hostKeyProgressDialog;
    /**
     * Holds at most one dialog per type. showAlertDialog replaces the entry and dismissAlertDialog
     * removes it. A dialog the user has closed keeps its entry until the next request of that type
     * overwrites it.
     */
    protected HashMap<ZmAlertDialogType, ZMAlertDialog> alertDialogs;
    /**
     * Holds at most one dialog fragment per type, and only for the types that showDialogFragment
     * stores. LanguageInterpretationDialog is shown without an entry, so no later request can
     * dismiss it through this map.
     */
    protected HashMap<ZmDialogFragmentType, ZMDialogFragment> dialogFragments;
    /**
     * Built once and shown again on later requests. handleViewModeChange sets it to null only when
     * it is showing as the view switches to silent.
     */
    private ZMAlertDialog unableRecordDialog;

    /**
     * Both maps are created here, so the show and dismiss helpers can use them without null
     * checks.
     */
    public ConfDialogUIProxy() {
        alertDialogs = new HashMap<>();
        dialogFragments = new HashMap<>();
    }

    /**
     * Builds and shows a new dialog on every call, without tracking or deduplication, so repeated
     * events stack copies. The OK listener does nothing by itself.
     */
    private void showAnnotationJoinedDialog() {
        if (getActivity() == null) {
            return;
        }
        new ZMAlertDialog.Builder(getActivity()).setCancelable(true)
                .setMessage(R.string.zm_alert_non_annotation_joined)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                    }
                })
                .create().show();
    }

    /**
     * When focus-mode tips are enabled, shows a tip with 3000L as its duration argument. Otherwise
     * it shows FocusModeDialog with the argument 4.
     */
    private void showVideoFocusModeEnding() {
        ZMLog.i(getTag(), "onVideoFocusModeEnding");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (MeetingUtils.isFocusModeTipEnabled()) {
            TipDialogHelper.showTip(activity.getSupportFragmentManager(), TipMessageType.TIP_FOCUS_MODE_ENDING.name(), null, activity.getString(R.string.zm_tip_focus_mode_is_ending_293661), 3000L);
        } else {
            FocusModeDialog.show(activity.getSupportFragmentManager(), 4);
        }
    }

    /**
     * Builds a new dialog on every call and does not store it in alertDialogs. It can be cancelled
     * with back but not by touching outside.
     */
    private void showCmrStartErrorDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_record_msg_start_cmr_error_5537)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                    }
                }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows one non-cancelable dialog that is reused. The first event builds and shows it, a
     * second event while it is open does nothing, and an event after the user presses OK shows the
     * same instance again.
     */
    private void showUnableToRecordDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (unableRecordDialog == null) {
            unableRecordDialog = new ZMAlertDialog.Builder(activity).setVerticalOptionStyle(
                    true).setMessage(R.string.zm_msg_unable_to_record_114474).setTitle(
                    R.string.zm_title_unable_to_record_114474).setCancelable(false).setPositiveButton(
                    R.string.zm_btn_ok, null).create();
            unableRecordDialog.show();
        } else if (!unableRecordDialog.isShowing()) {
            unableRecordDialog.show();
        }

    }

    /**
     * The class name is used as the fragment tag. The null check on the fragment manager only
     * guards the show call.
     */
    private void showMeetingOptionsDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            new ConfOptionsDialog().show(fragmentManager, ConfOptionsDialog.class.getName());
        }
    }

    /**
     * Takes the screen name and email from the conference context and falls back to stored
     * preferences for each value on its own. For example, a context with a name but an empty email
     * keeps the name and reads "email" from preferences, with "" as the default.
     */
    private void showScreenNameDialog() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
            String screenName = null;
            String email = null;
            if (confContext != null) {
                screenName = confContext.getMyScreenName();
                email = confContext.getMyEmail();
            }
            if (ZmStringUtils.isEmptyOrNull(screenName)) {
                screenName = PreferenceUtil.readStringValue("screen_name", "");
            }
            if (ZmStringUtils.isEmptyOrNull(email)) {
                email = PreferenceUtil.readStringValue("email", "");
            }
            ScreenNameDialog.show(fragmentManager, screenName, email);
        }
    }

    /**
     * Public entry point, also reached through SHOW_VERIFY_HOST_KEY_DIALOG. The field guard means
     * repeated requests while verification is pending show only one progress dialog, until
     * onVerifyHostKeyStatus or a cancel clears it.
     */
    public void showVerifyHostKeyDialog() {
        if (this.getActivity() == null) {
            return;
        }
        if (this.hostKeyProgressDialog != null) {
            return;
        }
        this.hostKeyProgressDialog = new ProgressDialog(this.getActivity());
        // Clearing the field on cancel lets a later request build a new dialog. Without it, the
        // guard above would block every request after the user backed out.
        this.hostKeyProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ConfDialogUIProxy.this.hostKeyProgressDialog = null;
            }
        });
        // The no-title feature has to be requested before show(), because window features cannot
        // be changed after the window is created.
        this.hostKeyProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.hostKeyProgressDialog.setMessage(this.getActivity().getString(R.string.zm_msg_verifying_hostkey));
        // The dialog can be cancelled with back, which runs the listener above, but not by
        // touching outside.
        this.hostKeyProgressDialog.setCanceledOnTouchOutside(false);
        this.hostKeyProgressDialog.setCancelable(true);
        this.hostKeyProgressDialog.show();
    }

    /**
     * super runs first, then the seven groups are registered. Each registration builds new
     * anonymous observers bound to this proxy.
     */
    @Override
    public void onActivitySet(ZMActivity activity) {
        super.onActivitySet(activity);
        observeVideoCmdLiveData(activity);
        observeToastTipLiveData(activity);
        observeDialogLiveData(activity);
        observeCmdLiveData(activity);
        observeSceneLiveData(activity);
        observeConfLiveData(activity);
        observeUiCmdLiveData(activity);
    }

    /**
     * The observer maps use raw Observer types, so each stream must post the value type its
     * observer is declared with. A mismatch fails with ClassCastException inside onChanged.
     */
    private void observeUiCmdLiveData(ZMActivity activity) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        observers.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEventParam>() {
            @Override
            public void onChanged(PtCommonEventParam ptCommonEventParam) {
                // A null payload is reported through ZmExceptionDumpUtils, and the handler returns
                // instead of passing it on.
                if (ptCommonEventParam == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                    return;
                }
                handlePtCommonEvent(ptCommonEventParam);
            }
        });

        observers.put(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // The activity is looked up when the event arrives, because the activity parameter
                // of the enclosing method is shadowed here.
                ZMActivity activity = getActivity();
                if (status == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_AUDIO_STATUS_CHANGED");
                    return;
                }
                MeetingUtils.onMyAudioStatusChanged(activity, status.intValue());

            }
        });
        observers.put(ZmConfUICmdType.MY_VIEW_ONLY_TALK_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_VIEW_ONLY_TALK_CHANGED");
                    return;
                }
                // Only status 30 shows the allow-talk dialog. Any other value, for example 0,
                // makes showAllowTalkDialog dismiss it.
                showAllowTalkDialog(status.intValue() == 30);
            }
        });
        observers.put(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isNeedRegister) {
                if (isNeedRegister == null) {
                    ZmExceptionDumpUtils.throwNullPointException("JB_WEBINAR_NEED_REGISTER");
                    return;
                }
                // false goes to the screen-name dialog. true goes to login or meeting options,
                // depending on login state in showHostIdentityDialog.
                showHostIdentityDialog(isNeedRegister.booleanValue());
            }
        });
        observers.put(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT, new Observer<JoinLeaveBackstageResult>() {
            @Override
            public void onChanged(JoinLeaveBackstageResult result) {
                if (result == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_UI_JOIN_LEAVE_BACKSTAGE_RESULT");
                    return;
                }
                // Only a successful join prompts the recording reminder. A leave or a failed join
                // does nothing here.
                if (!result.isLeave() && result.isSuccess()) {
                    // getCurrentConfInst() is dereferenced without a check, so it must be non-null
                    // when this result arrives.
                    RecordMgr recordMgr = ConfInstManager.getInstance().getCurrentConfInst().getRecordMgr();
                    if (recordMgr != null && recordMgr.needPromptRecordingDisclaimer()) {
                        showDialogFragment(new DialogFragmentRequest(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
                    }
                }
            }
        });

        observers.put(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPanelist) {
                ZMActivity activity = getActivity();
                if (isPanelist == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CHANGE_WEBINAR_ROLE_RECEIVE");
                    return;
                }
                // The role-change countdown starts before the dialog is shown.
                PanelistPromptDialog.startRoleChangeCountDown();
                PanelistPromptDialog.show(activity.getSupportFragmentManager());

            }
        });
        observers.put(ZmConfUICmdType.UPGRADE_THIS_FREE_MEETING, new Observer<Integer>() {
            @Override
            public void onChanged(Integer reminder) {
                ZMActivity activity = getActivity();
                if (reminder == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPGRADE_THIS_FREE_MEETING");
                    return;
                }
                // The reminder integer is passed through unchanged.
                UpgradeFreeMeetingDialog.show(activity.getSupportFragmentManager(), reminder.intValue());
            }
        });
        observers.put(ZmConfUICmdType.PT_INVITATION_SENT, new Observer<String>() {
            @Override
            public void onChanged(String item) {
                ZMActivity activity = getActivity();
                if (item == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_INVITATION_SENT");
                    return;
                }
                // Only null is rejected here. showWaitingToJoinTip also skips an empty string.
                showWaitingToJoinTip(item);
            }
        });
        observers.put(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION, new Observer<HostBindTelNotification>() {
            @Override
            public void onChanged(HostBindTelNotification notification) {
                if (notification == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HOST_BIND_TEL_NOTIFICATION");
                    return;
                }
                showAudioMergeTip(notification);
            }
        });
        // The activity is passed as both of the first two arguments.
        confObserverHelper.addConfUICmdObservers(activity, activity, observers);
    }

    private void observeSceneLiveData(ZMActivity activity) {
        HashMap<ZmSceneLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmSceneLiveDataType.ON_SCENE_CHANGING, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean changing) {
                if (changing == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SCENE_CHANGING");
                    return;
                }
                // The Boolean is only checked for null, so both true and false lead to the
                // drive-mode and silent-scene check.
                ConfSceneModel confSceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfSceneModel.class.getName());
                if (confSceneModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SCENE_CHANGING");
                    return;
                }
                // getSceneUIState() is dereferenced without a check, while the current UI info may
                // be null. A drive mode or a silent scene dismisses any bandwidth-limit alert
                // tracked in alertDialogs.
                SceneUIState sceneUIState = confSceneModel.getSceneUIState();
                ZmSceneUIInfo currUIInfo = sceneUIState.getCurrentUIInfo();
                if (sceneUIState.isInDriveMode() || (currUIInfo != null && currUIInfo.isSilentScene())) {
                    dismissAlertDialog(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
                }
            }
        });
        confObserverHelper.addSceneObservers(activity, activity, observers);
    }

    /**
     * User-command observers are keyed by integer in a SparseArray and registered with
     * addUserCmdObservers.
     */
    private void observeVideoCmdLiveData(ZMActivity activity) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(76, new Observer<String>() {
            @Override
            public void onChanged(final String s) {
                ZMActivity activity = getActivity();
                if (s == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_PARTICIPANT_UNMUTE_LATE");
                    return;
                }
                // The posted string is formatted into the message. The toast is then placed using
                // the bottom margin held by AudioVideoViewModel's toast state, and if that view
                // model is missing no toast is shown.
                String str = activity.getString(R.string.zm_msg_video_xxx_will_start_video_later, s);
                AudioVideoViewModel audioVideoViewModel =
                        (AudioVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                                AudioVideoViewModel.class.getName());
                if (audioVideoViewModel == null) {
                    return;
                }
                ZMToast.show(activity.getApplicationContext(), str, 1, null, 0, audioVideoViewModel.getToastState().getBottomMargin());

            }
        });
        sparseArray.put(94, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                // Unlike most handlers, this one throws NullPointerException on a null event
                // instead of reporting and returning.
                Objects.requireNonNull(event, "CMD_USER_PROMPT_RECLAIM_HOST");
                reclaimHost(event.getUserId());
            }
        });
        sparseArray.put(46, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                Objects.requireNonNull(event, "CMD_USER_NAME_CHANGED");
                ZMLog.d(getTag(), "CMD_USER_NAME_CHANGED");
                AnalyticsHelper.logEvent("CMD_USER_NAME_CHANGED");
                // Renames of other users are ignored, and only a change to the local user's own
                // name can show a tip.
                if (!MeetingUtils.isMyself(event.getConfInstType(), event.getUserId())) {
                    return;
                }
                ZMActivity activity = getActivity();
                CmmUser user = ConfInstManager.getInstance().getCurrentConfInst().getUserById(event.getUserId());
                if (user == null || activity == null || MeetingUtils.isInSilentMode()) {
                    return;
                }
                // If the temporary screen name equals the user's current name, no tip is shown and
                // the temporary value is kept. For example, temp "A" and current "B" show the
                // name-changed tip with "B" and then reset temp to "". Temp "B" with current "B"
                // shows nothing.
                String tempScreenNane = ConfDataHelper.getInstance().getTempScreenName();
                if (ZmStringUtils.isSameString(tempScreenNane, user.getScreenName())) {
                    return;
                }
                String strChangeName = activity.getString(R.string.zm_tip_title_name_is_changed_338890,
                        ZmStringUtils.safeString(user.getScreenName()));
                NormalTipMessage message = new NormalTipMessage.NormalTipBuilder(
                        TipMessageType.TIP_CHANGE_NAME.name()).setMessage(strChangeName).build();
                TipDialogHelper.showNormalTip(activity.getSupportFragmentManager(), message);
                ConfDataHelper.getInstance().setTempScreenName("");
            }
        });
        confObserverHelper.addUserCmdObservers(activity, activity, sparseArray);
    }

    /**
     * Registers only the archive-error observer, using confObserverHelper.addDialogObservers,
     * while observeDialogLiveData uses dialogObserverHelper.
     */
    private void observeToastTipLiveData(ZMActivity activity) {
        HashMap<ZmConfDialogLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfDialogLiveDataType.SHOW_ARCHIVE_ERROR_DIALOG, new Observer<ArchiveErrorMessage>() {
            @Override
            public void onChanged(ArchiveErrorMessage message) {
                // A null message throws NullPointerException here.
                Objects.requireNonNull(message, "SHOW_ARCHIVE_ERROR_DIALOG");
                showArchiveDialog(message.isNeedShow(), message.getUserId());
            }
        });
        confObserverHelper.addDialogObservers(activity, activity, observers);
    }

    /**
     * Dialog requests, keyed by ZmConfDialogLiveDataType, are registered through
     * dialogObserverHelper. Most handlers report a null value or a missing activity and then
     * return.
     */
    private void observeDialogLiveData(ZMActivity activity) {
        HashMap<ZmConfDialogLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfDialogLiveDataType.SHOW_TOAST_TIP, new Observer<ToastTipMessage>() {
            @Override
            public void onChanged(ToastTipMessage data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_TOAST_TIP");
                    return;
                }
                ToastTipHelper.show(activity.getSupportFragmentManager(), data);
            }
        });

        observers.put(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP, new Observer<String>() {
            @Override
            public void onChanged(String tip) {
                // Here null is a valid signal: it dismisses the raise-hand tip, while any string
                // shows it.
                if (tip == null) {
                    dismissRaiseHandTip();
                } else {
                    showRaiseHandTip(tip);
                }
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_SHARE_START_FAILED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                ZMActivity activity = getActivity();
                if (activity == null || errorCode == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_START_FAILED");
                    return;
                }
                // The error code is passed on with true as the last argument.
                ShareStartFailedDialog.show(activity, activity.getSupportFragmentManager(), errorCode.intValue(), true);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP, new Observer<NormalTipMessage>() {
            @Override
            public void onChanged(NormalTipMessage normalTipMessage) {
                ZMActivity activity = getActivity();
                if (normalTipMessage == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NORMAL_MESSAGE_TIP");
                    return;
                }
                TipDialogHelper.showNormalTip(activity.getSupportFragmentManager(), normalTipMessage);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_POLLING_RETRIEVE_DOC_FAILED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer cmdType) {
                if (cmdType == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_POLLING_RETRIEVE_DOC_FAILED");
                    return;
                }
                showPollingFetchFailed(cmdType.intValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_SWITCH_CALL_DIALOG, new Observer<ZMSwitchCallConfIntentWrapper>() {
            @Override
            public void onChanged(ZMSwitchCallConfIntentWrapper data) {
                ZMActivity activity = getActivity();
                if (data == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_SWITCH_CALL_DIALOG");
                    return;
                }
                // The bundle keys "screenName", "urlAction", "isStart" and "confidence" must match
                // those SwitchCallDialog reads from its arguments.
                SwitchCallDialog dialog = new SwitchCallDialog();
                Bundle bundle = new Bundle();
                bundle.putString("screenName", data.getmScreenName());
                bundle.putString("urlAction", data.getmUrlAction());
                bundle.putBoolean("isStart", data.isStart());
                bundle.putBoolean("confidence", data.isConfidence());
                dialog.setArguments(bundle);
                dialog.show(activity.getSupportFragmentManager(), SwitchCallDialog.class.getName());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, new Observer<PTAppProtos.InvitationItem>() {
            @Override
            public void onChanged(PTAppProtos.InvitationItem item) {
                ZMActivity activity = getActivity();
                if (item == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NEW_INCOMING_CALL_DIALOG");
                    return;
                }
                // The parsed invitation item is handed to IncomingInvitationDialog together with
                // the activity.
                IncomingInvitationDialog.showInvitation(activity, item);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CANNOT_UNMUTE_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CANNOT_UNMUTE_DIALOG");
                    return;
                }
                CannotUnmuteDialog.show(activity.getSupportFragmentManager());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CMR_FULL_STORAGE_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CMR_FULL_STORAGE_DIALOG");
                    return;
                }
                // Creates a new CmrFullStorageDialog on every event, tagged with its class name.
                new CmrFullStorageDialog().show(
                        activity.getSupportFragmentManager(), CmrFullStorageDialog.class.getName());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE");
                    return;
                }
                showCmrStartErrorDialog();
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean use) {
                ZMActivity activity = getActivity();
                if (use == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_START_CAMERA_FAILED");
                    return;
                }
                // One of two camera-failure paths: this one only shows a toast, placed with the
                // AudioVideoViewModel toast margin. SHOW_START_CAMERA_FAILED goes through the
                // permission check instead.
                String message = activity.getString(R.string.zm_alert_start_camera_failed_title);
                AudioVideoViewModel audioVideoViewModel =
                        (AudioVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                                AudioVideoViewModel.class.getName());
                if (audioVideoViewModel == null) {
                    return;
                }
                ZMToast.show(activity.getApplicationContext(), message, 1, null,
                        0, audioVideoViewModel.getToastState().getBottomMargin());
            }
        });

        observers.put(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean use) {
                if (use == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_START_CAMERA_FAILED");
                    return;
                }
                // showCameraPermissionDialog throws ClassCastException when the activity is not a
                // ZmBaseConfPermissionActivity, which includes the case where there is no
                // activity.
                showCameraPermissionDialog();
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CANNOT_START_VIDEO_DIALOG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                ZMActivity activity = getActivity();
                if (code == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CANNOT_START_VIDEO_DIALOG");
                    return;
                }
                // The integer code is passed through to CannotStartVideoDialog.
                CannotStartVideoDialog.show(activity.getSupportFragmentManager(), code.intValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_DIALOG_FRAGMENT, new Observer<DialogFragmentRequest>() {
            @Override
            public void onChanged(DialogFragmentRequest request) {
                if (request == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_DIALOG_FRAGMENT");
                    return;
                }
                // Goes to the shared per-type replacement logic in showDialogFragment.
                showDialogFragment(request);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG, new Observer<AlertDialogRequest>() {
            @Override
            public void onChanged(AlertDialogRequest request) {
                if (request == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ALERT_DIALOG");
                    return;
                }
                // Goes to showAlertDialog, which dismisses any dialog already tracked for the same
                // type.
                showAlertDialog(request);
            }
        });
        observers.put(ZmConfDialogLiveDataType.HIDE_NEW_INCOMING_CALL_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long callerJid) {
                ZMActivity activity = getActivity();
                if (callerJid == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HIDE_NEW_INCOMING_CALL_DIALOG");
                    return;
                }
                // Dismisses the invitation dialog that matches this numeric identifier.
                IncomingInvitationDialog.dismissInvitation(activity, callerJid.longValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_REAL_NAME_CONFIRM_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_REAL_NAME_CONFIRM_DIALOG");
                    return;
                }
                RealNameConfirmDialog.show(activity);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ALERT_FREE_MEETING_DIALOG");
                    return;
                }
                // The Boolean value itself is passed on, so both true and false reach
                // FreeMeetingAlertDialogs.
                FreeMeetingAlertDialogs.show(activity.getSupportFragmentManager(), show.booleanValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFree) {
                ZMActivity activity = getActivity();
                if (isFree == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_PAYER_REMINDER_DIALOG");
                    return;
                }
                // The value is used as the showMode argument of PayerReminderDialog.
                showPayerReminderDialog(isFree.booleanValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CONF_NOHOST_DIALOG, new Observer<Long>() {
            @Override
            public void onChanged(Long userId) {
                ZMActivity activity = getActivity();
                if (userId == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CONF_NOHOST_DIALOG");
                    return;
                }

                // The user id is formatted into the no-host message, and a new SimpleMessageDialog
                // is created on every event.
                SimpleMessageDialog dlg = SimpleMessageDialog.fromMessage(activity.getString(R.string.zm_msg_conf_no_host, userId.longValue()));
                dlg.show(activity.getSupportFragmentManager(), SimpleMessageDialog.class.getName());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CLOSE_OTHER_MEETING_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CLOSE_OTHER_MEETING_DIALOG");
                    return;
                }
                CloseOtherMeetingDialog.show(activity.getSupportFragmentManager());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CONF_KMS_KEY_NOT_READY_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CONF_KMS_KEY_NOT_READY_DIALOG");
                    return;
                }
                // A key-not-ready event is shown through the single reused unable-to-record
                // dialog.
                showUnableToRecordDialog();
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_WAITING_DIALOG, new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                if (tag == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_WAITING_DIALOG");
                    return;
                }
                // The posted string becomes the fragment tag. HIDE_WAITING_DIALOG must post the
                // same string to find and dismiss this dialog.
                showWaitingDialog(tag);
            }
        });
        observers.put(ZmConfDialogLiveDataType.HIDE_WAITING_DIALOG, new Observer<String>() {
            @Override
            public void onChanged(String tag) {
                if (tag == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HIDE_WAITING_DIALOG");
                    return;
                }

                // The dialog is looked up by the same tag that SHOW_WAITING_DIALOG used.
                dismissWaitingDialog(tag);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_VERIFY_HOST_KEY_DIALOG");
                    return;
                }
                showVerifyHostKeyDialog();
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_VERIFY_HOST_KEY_DIALOG");
                    return;
                }
                // true shows the allow-talk dialog and false dismisses it.
                showAllowTalkDialog(show.booleanValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_SELF_TELEPHONE_INFO, new Observer<String>() {
            @Override
            public void onChanged(String info) {
                // There is no null check here, but showAudioConferenceAlert returns early on null.
                showAudioConferenceAlert(info);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_CALL_ROOM_FAIL, new Observer<CallRoomFailMessage>() {
            @Override
            public void onChanged(CallRoomFailMessage message) {
                if (message == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_CALL_ROOM_FAIL");
                    return;
                }
                showCallRoomFailDialog(message);
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG");
                    return;
                }
                // Shows one dialog for each pending request, then calls clear() on the list it
                // got. An empty list shows nothing, and a missing view model skips the step.
                TranscriptionViewModel model = (TranscriptionViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(activity, TranscriptionViewModel.class.getName());
                if (model != null) {
                    List<TranscriptionItem> itemList = model.getPendingRequests();
                    for (TranscriptionItem item : itemList) {
                        TranscriptionRequestDialog.show(activity, item);
                    }
                    itemList.clear();
                }
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, new Observer<Integer>() {
            @Override
            public void onChanged(Integer resId) {
                if (resId == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ASK_START_VIDEO_DLG");
                    return;
                }
                // The integer is used as the title resource, but only when the start-video dialog
                // is built for the first time.
                showStartVideoDialog(resId.intValue());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_ASK_TO_SPEAK_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_ASK_TO_SPEAK_DIALOG");
                    return;
                }
                ConfAskToSpeakDialog.show(activity.getSupportFragmentManager());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_VIDEO_PREVIEW_DIALOG, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                ZMActivity activity = getActivity();
                if (show == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_VIDEO_PREVIEW_DIALOG");
                    return;
                }
                // The Boolean is only checked for null, so both true and false show the preview
                // dialog.
                VideoPreviewDialog.show(activity.getSupportFragmentManager());
            }
        });
        observers.put(ZmConfDialogLiveDataType.SHOW_NEW_APP_USERS_SHEET, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                ZMActivity activity = getActivity();
                if (position == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHOW_NEW_APP_USERS_SHEET");
                    return;
                }
                // The position integer is passed on to the bottom sheet.
                NewAppUsersBottomSheet.show(activity.getSupportFragmentManager(), position.intValue());
            }
        });
        dialogObserverHelper.addDialogObservers(activity, activity, observers);
    }

    private void observeConfLiveData(ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        // Both true and false reach the virtual-background check, which is called with the
        // argument 1.
        observers.put(ZmConfLiveDataType.MY_VIDEO_STARTED, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean started) {
                ZMActivity activity = getActivity();
                if (started == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_VIDEO_STARTED");
                    return;
                }
                ZmVirtualBackgroundMgr.getInstance().checkShowForceVBTips(activity, 1);
            }
        });
        observers.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(ZmConfViewMode mode) {
                ZMActivity activity = getActivity();
                if (mode == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_CONF_VIEW_MODE_CHANGED");
                    return;
                }
                // Only SILENT_VIEW changes anything, in handleViewModeChange.
                handleViewModeChange(mode);
            }
        });
        observers.put(ZmConfLiveDataType.DISMISS_TEMP_TIPS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dismiss) {
                ZMActivity activity = getActivity();
                if (dismiss == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("DISMISS_TEMP_TIPS");
                    return;
                }
                // Clears the remove, share-failure and side dialogs in one step.
                dismissTempTips();
            }
        });
        confObserverHelper.addConfLiveDataObservers(activity, activity, observers);
    }

    /**
     * dismiss() does not run a dialog's OnCancelListener, so the field is set to null here.
     * Otherwise showVerifyHostKeyDialog would refuse every later request.
     */
    private void dismissProgressDialog() {
        if (hostKeyProgressDialog == null) {
            return;
        }
        hostKeyProgressDialog.dismiss();
        hostKeyProgressDialog = null;
    }

    /**
     * Conference-command observers are keyed by integer and registered with addConfCmdObservers.
     * Each handler checks its payload and, in most cases, the activity.
     */
    private void observeCmdLiveData(ZMActivity activity) {
        SparseArray<Observer> sparseArray = new SparseArray<>();

        sparseArray.put(178, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_REMOTE_ADMIN_EXIST_STATUS_CHANGED");
                    return;
                }
                // Always passes true, so when no remote admin remains the left tip can be shown.
                showRemoteAdminTip(true);
            }
        });

        sparseArray.put(203, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ASSISTANT_ADMIN_EXIST_STATUS_CHANGED");
                    return;
                }
                showAssistantAdminTip();
            }
        });
        sparseArray.put(37, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isWaitingRoom) {
                ZMActivity activity = getActivity();
                if (isWaitingRoom == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUTO_SHOW_AUDIO_SELECTION_DLG");
                    return;
                }
                // The Boolean is only checked for null. The handler returns early when
                // shouldSkipAudioSelection(0, activity) is true, and it shows audio selection only
                // when the context allows the join-audio dialog to appear automatically.
                if (MeetingUtils.shouldSkipAudioSelection(0, activity)) {
                    return;
                }
                IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
                if (confContext != null && confContext.isAutoShowJoinAudioDialogEnabled()) {
                    PipAudioViewModel audioViewModel =
                            (PipAudioViewModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                                    AudioJoinViewModel.class.getName());
                    if (audioViewModel == null) {
                        return;
                    }
                    audioViewModel.showAudioSelection();
                }
            }
        });
        sparseArray.put(182, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_E2E_SECURITY_CODE_CHANGED");
                    return;
                }
                refreshE2eSecurityCodeDialog();
            }
        });
        sparseArray.put(219, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_FOCUS_MODE_ENDING");
                    return;
                }
                showVideoFocusModeEnding();
            }
        });
        sparseArray.put(49, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CMR_START_TIMEOUT");
                    return;
                }
                // The builder goes to showAlertDialog under CMR_TIMEOUT_MESSAGE. A second timeout
                // therefore dismisses the first dialog instead of stacking another.
                ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                        .setTitle(R.string.zm_record_msg_start_cmr_timeout)
                        .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }
                        }).setCancelable(true);
                showAlertDialog(new AlertDialogRequest(builder, ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));

            }
        });

        sparseArray.put(90, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_REMINDER_RECORDING");
                    return;
                }
                // The request carries no data, because the recording reminder branch does not read
                // any.
                showDialogFragment(new DialogFragmentRequest(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
            }
        });

        sparseArray.put(84, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                FragmentActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_THIRDTIME_PAY_REMIND");
                    return;
                }
                // true shows the third-time pay dialogs, and false shows the payer reminder with
                // showMode false.
                if (aBoolean) {
                    ThirdTimePayDialogs.show(activity.getSupportFragmentManager());
                } else {
                    showPayerReminderDialog(false);
                }
            }
        });
        sparseArray.put(86, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_MEETING_UPGRADED");
                    return;
                }
                // The Boolean is passed as isOriginalHost.
                showConfMeetingUpgraded(aBoolean.booleanValue());
            }
        });
        sparseArray.put(116, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                ZMActivity activity = getActivity();
                if (aLong == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_CALL_OUT_STATUS_CHANGED");
                    return;
                }
                // The long value is forwarded with the leading argument 1.
                MeetingUtils.onCallOutStatusChanged(1, activity, aLong.longValue());
            }
        });
        sparseArray.put(8, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_READY");
                    return;
                }
                ReadyDialog.show(activity, true);
            }
        });
        sparseArray.put(118, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                ZMActivity activity = getActivity();
                if (aLong == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VERIFY_HOSTKEY_STATUS");
                    return;
                }
                // The status is passed on as a long. Zero and non-zero are handled differently in
                // onVerifyHostKeyStatus.
                onVerifyHostKeyStatus(aLong.longValue());
            }
        });
        sparseArray.put(25, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NOT_SUPPORT_ANNOTATION_JOINED");
                    return;
                }
                // Goes to showAnnotationJoinedDialog, which builds a new dialog each time.
                showAnnotationJoinedDialog();
            }
        });
        sparseArray.put(38, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                FragmentActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUTO_SHOW_SHARE_PRONOUNS_DLG");
                    return;
                }
                SharePronounsDialog.show(activity.getSupportFragmentManager());
            }
        });
        sparseArray.put(39, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                FragmentActivity activity = getActivity();
                // Only the activity is checked, and a missing one throws NullPointerException. The
                // Boolean payload is not read.
                Objects.requireNonNull(activity, "CMD_AUTO_SHOW_DEVICE_WIZARD");
                ZMLog.i(getTag(),"CMD_AUTO_SHOW_DEVICE_WIZARD");
                DeviceTestActionSheet.show(activity.getSupportFragmentManager());
            }
        });

        confObserverHelper.addConfCmdObservers(activity, activity, sparseArray);
    }

    /**
     * Dismisses any verify-code sheet tagged "ZmNewInMeetingVerifyCodeSheet" that is still added,
     * then shows a fresh sheet only if a code exists and the conference is connected. For example,
     * a code that becomes empty closes the old sheet and shows nothing.
     */
    private void refreshE2eSecurityCodeDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VerifyCodeSheet sheet = (VerifyCodeSheet) activity.getSupportFragmentManager()
                .findFragmentByTag("ZmNewInMeetingVerifyCodeSheet");
        if (sheet != null && sheet.isAdded()) {
            sheet.dismissSheet();
        }
        // getDefaultConfInst() is dereferenced twice without checks, so it must be non-null when
        // this runs.
        if (!ZmStringUtils.isEmptyOrNull(ConfInstManager.getInstance().getDefaultConfInst()
                .getE2EMeetingSecurityCode())
                && ConfInstManager.getInstance().getDefaultConfInst().isConfConnected()) {
            E2eCodeSheetHelper.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * The three free-meeting prompts are dismissed first, then one message is chosen. An
     * upgradable free meeting takes priority over isOriginalHost, and each message uses its own
     * fragment tag.
     */
    private void showConfMeetingUpgraded(boolean isOriginalHost) {
        ZMLog.i(getTag(), "onConfMeetingUpgraded isOriginalHost=%b", isOriginalHost);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        FreeMeetingAlertDialogs.dismiss(fm);
        ThirdTimePayDialogs.dismiss(fm);
        UpgradeFreeMeetingDialog.dismiss(fm);
        IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
        if (confContext != null && confContext.canUpgradeThisFreeMeeting()) {
            SimpleMessageDialog.fromResources(R.string.zm_msg_upgrade_free_meeting_success_15609, R.string.zm_msg_host_paid_title).show(fm, "SimpleMessageDialog.msg_conf_free_meeting_start_reminder");
        } else if (isOriginalHost) {
            SimpleMessageDialog.fromResources(R.string.zm_msg_conf_paid_meeting_start_reminder, R.string.zm_msg_host_paid_title).show(fm, "SimpleMessageDialog.msg_conf_paid_meeting_start_reminder");
        } else {
            SimpleMessageDialog.fromResources(R.string.zm_msg_conf_host_paid_reminder, R.string.zm_msg_host_paid_title).show(fm, "SimpleMessageDialog.msg_conf_host_paid_reminder");
        }
    }

    private void showCameraPermissionDialog() {
        ZMActivity activity = getActivity();
        if (!(activity instanceof ZmBaseConfPermissionActivity)) {
            throw new ClassCastException(("activity =" + activity));
        }
        // The activity must be a ZmBaseConfPermissionActivity. Anything else, including null,
        // fails with the ClassCastException above.
        ZmBaseConfPermissionActivity zmBaseConfPermissionActivity = (ZmBaseConfPermissionActivity) activity;
        if (!ZmPermissionUtils.hasPermission(zmBaseConfPermissionActivity, "android.permission.CAMERA")) {
            // If the permission is missing, it is requested with REQUEST_CAMERA_PERMISSION and a
            // 500 ms delay. If it is already granted, the camera failure comes from something else,
            // so an alert is shown instead.
            zmBaseConfPermissionActivity.requestPermission("android.permission.CAMERA", PipVideoViewModel.REQUEST_CAMERA_PERMISSION, 500L);
        } else {
            PermissionDialogHelper.showAlert(zmBaseConfPermissionActivity, R.string.zm_alert_start_camera_failed_title,
                    R.string.zm_alert_start_camera_failed_msg, R.string.zm_btn_ok);
        }
    }

    private void showPayerReminderDialog(boolean showMode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Creates a new dialog on every call, tagged with its class name.
        PayerReminderDialog.newInstance(showMode).show(activity.getSupportFragmentManager(), PayerReminderDialog.class.getName());
    }

    private void showWaitingDialog(String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        // Creates a new cancelable dialog on each call, under the caller's tag. Two requests with
        // the same tag add two fragments, and a later lookup by that tag finds only one of them.
        WaitingDialog waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        waitingDialog.setCancelable(true);
        waitingDialog.show(fm, tag);
    }

    private void dismissTempTips() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // The fragment manager is not null-checked here, unlike in the neighbouring helpers.
        ConfRemoveDialogs.dismiss(fm);
        ShareStartFailedDialog.dismiss(fm);
        ConfSideDialogs.dismiss(fm);
    }

    private void dismissRaiseHandTip() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // The tip is dismissed only when RaiseHandTips reports it as shown.
        if (fm != null && RaiseHandTips.isShown(fm)) {
            RaiseHandTips.dismiss(fm);
        }

    }

    /**
     * Any dialog tracked for the requested type is dismissed first. A type with no branch below
     * therefore only closes the old dialog, and RECORDING_REMINDER_DIALOG in silent mode ends up
     * with nothing open.
     */
    private void showDialogFragment(DialogFragmentRequest request) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("showDialogFragment");
            return;
        }
        ZmDialogFragmentType type = request.getFragmentType();
        ZMDialogFragment previous = dialogFragments.remove(type);
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        if (type == ZmDialogFragmentType.RecordControl) {
            RecordControlDialog fragment = RecordControlDialog.show(activity.getSupportFragmentManager());
            dialogFragments.put(type, fragment);
        } else if (type == ZmDialogFragmentType.LiveStreamDialog) {
            LiveStreamDialog dialog = LiveStreamDialog.show(activity);
            dialogFragments.put(type, dialog);
        } else if (type == ZmDialogFragmentType.LanguageInterpretationDialog) {
            // Shown without a map entry, so this type is never dismissed through dialogFragments.
            InterpretationDialogHelper.show(activity);
        } else if (type == ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED) {
            NdiBroadcastDialog dialog = NdiBroadcastDialog.show(activity);
            dialogFragments.put(type, dialog);
        } else if (type == ZmDialogFragmentType.RECORDING_REMINDER_DIALOG) {
            // In silent mode no recording reminder is shown. The map entry was already removed
            // above.
            if (!MeetingUtils.isInSilentMode()) {
                ZMDialogFragment fragment = dialogFragments.remove(type);
                if (fragment != null && fragment.isShowing()) {
                    fragment.dismiss();
                }
                RecordingReminderDialog dialog = RecordingReminderDialog.newInstance();
                dialog.show(activity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                dialogFragments.put(type, dialog);
            }
        } else if (type == ZmDialogFragmentType.ARCHIVE_REMINDER) {
            // Only String data opens the archive reminder, and any other data type is ignored. A
            // null dialog is not stored, so the map never holds null.
            Object data = request.getData();
            if (data instanceof String) {
                ArchiveReminderDialog dialog = ArchiveReminderDialog.show(activity, (String) data);
                if (dialog != null) {
                    dialogFragments.put(type, dialog);
                }
            }
        }
    }

    /**
     * When registration is needed and the conference context reports neither conf-user login nor
     * PT login, the login dialog is shown. A null context, or either login present, goes to
     * meeting options.
     */
    private void showHostIdentityDialog(boolean needRegister) {
        if (!needRegister) {
            showScreenNameDialog();
        } else {
            ZMActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
            if (confContext != null) {
                if (!confContext.isConfUserLogin() && !confContext.isPTLogin()) {
                    UserLoginDialog.show(activity);
                    return;
                }
            }
            showMeetingOptionsDialog();
        }
    }

    private void showRaiseHandTip(String rawConfStatus) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The raw status string and 0 are passed straight to RaiseHandTips.
        RaiseHandTips.show(activity.getSupportFragmentManager(), rawConfStatus, 0);
    }

    /**
     * A null or empty item shows nothing. Otherwise the message is shown with 0L as its duration
     * argument and the current drive-mode flag.
     */
    private void showWaitingToJoinTip(String item) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!ZmStringUtils.isEmptyOrNull(item)) {
            ConfSceneModel confSceneModel =
                    (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(activity, ConfSceneModel.class.getName());
            if (confSceneModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("PT_INVITATION_SENT");
                return;
            }
            String message = activity.getString(R.string.zm_msg_conf_waiting_to_join, item);
            ToastTipHelper.showMessage(activity.getSupportFragmentManager(), message, 0L, confSceneModel.getSceneUIState().isInDriveMode());
        }
    }

    /**
     * The integer from the observer is formatted into the title, and the dialog goes through
     * showAlertDialog under POLLING_RETRIEVE_DOC_FAILED, so repeats replace each other.
     */
    private void showPollingFetchFailed(int pollingId) {
        Activity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("showPollingReadDocFailed");
            return;
        }
        String message = activity.getString(R.string.zm_polling_msg_failed_to_fetch_poll, pollingId);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                .setTitle(message)
                .setCancelable(true)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        showAlertDialog(new AlertDialogRequest(builder, ZmAlertDialogType.POLLING_RETRIEVE_DOC_FAILED));
    }

    /**
     * A null message shows nothing. Otherwise a new untracked dialog shows the message under the
     * audio-conference title.
     */
    private void showAudioConferenceAlert(String msg) {
        if (msg == null) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new ZMAlertDialog.Builder(activity).setTitle(
                R.string.zm_title_audio_conference).setMessage(msg).setCancelable(true).setPositiveButton(
                R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                    }
                }).create().show();
    }

    /**
     * The user id is logged, then handed to FeccDialogHelper together with the fragment manager.
     */
    private void reclaimHost(long userId) {
        ZMLog.i(getTag(), "sinkReclaimHost, userId=%d", userId);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FeccDialogHelper.showReclaimHostDialog(userId, activity.getSupportFragmentManager());

    }

    /**
     * Callers pass true to show the dialog and false to dismiss it. A missing activity is reported
     * before returning.
     */
    private void showAllowTalkDialog(boolean ownerTalk) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("showAllowTalkDialog");
            return;
        }
        if (ownerTalk) {
            AllowTalkDialog.show(activity.getSupportFragmentManager());
        } else {
            AllowTalkDialog.dismiss(activity.getSupportFragmentManager());
        }
    }

    /**
     * A null item, which comes from a failed parse in handlePtCommonEvent, or an empty sender name
     * shows nothing. A timed-out invitation uses the timeout text, any other uses the
     * did-not-answer text, and both are shown with 3000L as the duration argument.
     */
    private void showCallDeclinedTip(PTAppProtos.InvitationItem item) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (item == null) {
            return;
        }
        ConfSceneModel sceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                ConfSceneModel.class.getName());
        if (sceneModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("onCallDeclined");
            return;
        }
        String userName = item.getFromUserScreenName();
        if (ZmStringUtils.isEmptyOrNull(userName)) {
            return;
        }
        String message = null;
        if (item.getIsTimeOut()) {
            message = activity.getString(R.string.zm_msg_xxx_is_timeout_decline_134181, userName);
        } else {
            message = activity.getString(R.string.zm_msg_xxx_did_not_answer_93541, userName);
        }

        ToastTipHelper.showMessage(activity.getSupportFragmentManager(), message, 3000L, sceneModel.getSceneUIState().isInDriveMode());
    }

    private void showAssistantAdminTip() {
        // The status is read before the activity check. A missing status counts as no assistant
        // admin present.
        IDefaultConfStatus statusObj = ConfInstManager.getInstance().getConfStatus();
        boolean assistantAdminExisting = false;
        if (statusObj != null) {
            assistantAdminExisting = statusObj.isAssistantAdminExisting();
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (assistantAdminExisting) {
            AssistantAdminDialogs.show(activity.getSupportFragmentManager(), "assistant");
        } else {
            AssistantAdminDialogs.dismiss(activity.getSupportFragmentManager(), "assistant");
            TipMessageType tipMessageType = TipMessageType.TIP_ASSISTANT_LEFT;
            // The left tip is shown only if a tip of that name is not already showing, so repeated
            // events do not stack copies.
            if (!ZMTipFragment.isTipShown(tipMessageType.name())) {
                String assistantAdminHasDismissedMessage = activity.getString(R.string.zm_remote_assistant_leave_304234);
                TipDialogHelper.showTip(activity.getSupportFragmentManager(), tipMessageType.name(),
                        null, assistantAdminHasDismissedMessage, 3000L);
            }
        }
    }

    /**
     * The old dialog of the same type is removed and dismissed if showing, and a new one is built
     * from the request's builder and stored. For example, two polling failures in a row leave only
     * the second dialog on screen.
     */
    private void showAlertDialog(AlertDialogRequest request) {
        ZMAlertDialog dialog = alertDialogs.remove(request.getDialogType());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = request.getBuilder().create();
        dialog.show();
        alertDialogs.put(request.getDialogType(), dialog);

    }

    /**
     * Removes the type's entry even when its dialog is not showing.
     */
    private void dismissAlertDialog(ZmAlertDialogType type) {
        ZMAlertDialog dialog = alertDialogs.remove(type);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only acts when the local user is the operator, checked with MeetingUtils.isMyself(1, ...).
     * Bind and unbind are each split by whether the target is host or co-host, with host checked
     * first. For example, a bind on a co-host target gives TIP_AUDIO_MERGED_BY_COHOST with that
     * user's screen name.
     */
    private void showAudioMergeTip(HostBindTelNotification hostBindTelNotification) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        CmmUser mergedUser = new CmmUser(hostBindTelNotification.getTargetHandle());
        CmmUser operatorUser = new CmmUser(hostBindTelNotification.getOperatorHandle());
        if (MeetingUtils.isMyself(1, operatorUser.getNodeId())) {
            String title = "";
            String tip = "";
            if (hostBindTelNotification.isBind() && mergedUser.isHost()) {
                title = TipMessageType.TIP_AUDIO_MERGED_BY_HOST.name();
                tip = activity.getString(R.string.zm_msg_audio_merged_by_host_116180);
            } else if (hostBindTelNotification.isBind() && mergedUser.isCoHost()) {
                title = TipMessageType.TIP_AUDIO_MERGED_BY_COHOST.name();
                tip = activity.getString(R.string.zm_msg_audio_merged_by_cohost_116180, mergedUser.getScreenName());
            } else if (!hostBindTelNotification.isBind() && mergedUser.isHost()) {
                title = TipMessageType.TIP_AUDIO_SEPARATED_BY_HOST.name();
                tip = activity.getString(R.string.zm_msg_audio_separate_by_host_116180);
            } else if (!hostBindTelNotification.isBind() && mergedUser.isCoHost()) {
                title = TipMessageType.TIP_AUDIO_SEPARATED_BY_COHOST.name();
                tip = activity.getString(R.string.zm_msg_audio_separate_by_cohost_116180, mergedUser.getScreenName());
            }
            // A target that is neither host nor co-host leaves tip as "", so nothing is shown. A
            // tip already showing under the same name is not shown again.
            if (!"".equals(tip) && !ZMTipFragment.isTipShown(title)) {
                TipDialogHelper.showTip(activity.getSupportFragmentManager(), title, null, tip, 3000L);
            }
        }
    }

    private void handleViewModeChange(ZmConfViewMode mode) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Entering silent view closes the unable-to-record dialog, the recording reminder, the
        // start-video dialog and CannotStartVideoDialog. Every other mode leaves all dialogs open.
        if (mode == ZmConfViewMode.SILENT_VIEW) {
            if (unableRecordDialog != null && unableRecordDialog.isShowing()) {
                unableRecordDialog.dismiss();
                unableRecordDialog = null;
            }
            ZMDialogFragment fragment = dialogFragments.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
            if (fragment != null && fragment.isShowing()) {
                fragment.dismiss();
            }
            if (startVideoDialog != null && startVideoDialog.isShowing()) {
                startVideoDialog.dismiss();
                startVideoDialog = null;
            }
            CannotStartVideoDialog.dismiss(activity.getSupportFragmentManager());
        }
    }

    private void onVerifyHostKeyStatus(long status) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The progress dialog is dismissed first for any status, and only a non-zero status then
        // shows StartVideoPromptDialog.
        dismissProgressDialog();
        if (status != 0) {
            StartVideoPromptDialog.show(activity.getSupportFragmentManager());
        }
    }

    private void dismissWaitingDialog(String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        // The fragment found under the tag is cast to ZMDialogFragment. dismissAllowingStateLoss
        // lets the dismissal go through even after the activity's state has been saved.
        DialogFragment dialog = (ZMDialogFragment) fm.findFragmentByTag(tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }


    private void showCallRoomFailDialog(final CallRoomFailMessage message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The current toast tip is dismissed before the non-cancelable failure dialog appears.
        ToastTipHelper.dismiss(activity.getSupportFragmentManager());
        new ZMAlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.zm_sip_callout_failed_27110)
                .setMessage(R.string.zm_msg_call_back_103311)
                .setPositiveButton(R.string.zm_lbl_context_menu_call_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Call back first shows the waiting tip with the device's display name. It
                        // then broadcasts a ConfCallBackEvent carrying the device address and call
                        // option, wrapped in BroadcastEvent type 2.
                        showWaitingToJoinTip(message.getDevice().getDisplayName());
                        ConfCallBackEvent confCallBackEvent = new ConfCallBackEvent(message.getDevice().getAddress(), message.getCallOption());
                        ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new BroadcastEvent(2, confCallBackEvent));
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create().show();

    }

    /**
     * Builds the dialog only once, so later calls show it again but keep the first title. Both
     * buttons are the only way out, because it is not cancelable.
     */
    private void showStartVideoDialog(int resId) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (startVideoDialog == null) {
            startVideoDialog = new ZMAlertDialog.Builder(activity)
                    .setTitle(resId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.zm_btn_start_my_video,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // The view model is fetched when the button is tapped, using
                                    // getActivity() at that moment, and the video starts with
                                    // false.
                                    PipVideoViewModel pipVideoViewModel =
                                            (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                                                    ShareViewModel.class.getName());
                                    if (pipVideoViewModel != null) {
                                        pipVideoViewModel.startVideo(false);
                                    }
                                }
                            })
                    .setNegativeButton(R.string.zm_btn_start_my_video_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Choosing later sends user command 76 with 0L to the current
                            // conference instance.
                            ConfInstManager.getInstance().getCurrentConfInst().handleUserCmd(76, 0L);
                        }
                    }).create();
            startVideoDialog.show();
        } else if (!startVideoDialog.isShowing()) {
            startVideoDialog.show();
        }
    }

    /**
     * Any archive description tip is closed first. A dialog follows only when archiving has
     * failed. The host always sees it, while anyone else sees it only when needShow is false; for
     * example, a non-host with needShow true gets no dialog.
     */
    private void showArchiveDialog(boolean needShow, long userId) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        TipMessageType type_des = TipMessageType.TIP_ARCHIVE_DES;
        if (TipDialogHelper.isTipShown(fragmentManager, type_des.name())) {
            TipDialogHelper.dismissTip(activity.getSupportFragmentManager(), type_des.name());
        }
        IDefaultConfStatus statusObj = ConfInstManager.getInstance().getConfStatus();
        if (statusObj != null && statusObj.isMeetingArchivingFailed()) {
            boolean isMeetingHost = MeetingUtils.isMeetingHost(statusObj, userId);

            if (!isMeetingHost && needShow) {
                return;
            }
            // The dialog receives whether the user is host and whether the archive can be resumed.
            ArchiveDialog.show(activity, userId, isMeetingHost, MeetingUtils.canResumeArchive(activity, statusObj, userId));
        }

    }

    private void showRemoteAdminTip(boolean showTips) {
        // getCurrentConfInst() must be non-null here. A local user in silent mode gets no admin
        // dialog or tip.
        CmmUser user = ConfInstManager.getInstance().getCurrentConfInst().getMyself();
        if (user != null && user.inSilentMode()) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        IDefaultConfStatus statusObj = ConfInstManager.getInstance().getConfStatus();
        // A missing conference status counts as no remote admin present.
        boolean remoteAdminExisting = statusObj == null ? false : statusObj.isRemoteAdminExisting();
        if (remoteAdminExisting) {
            AssistantAdminDialogs.show(activity.getSupportFragmentManager(), "admin");
        } else {
            // The only caller passes true, so when the admin is gone the "admin" dialog is
            // dismissed and the left tip shown, unless that tip is already up.
            if (showTips) {
                AssistantAdminDialogs.dismiss(activity.getSupportFragmentManager(), "admin");
                TipMessageType tipMessageType = TipMessageType.TIP_REMOTE_ADMIN_LEFT;
                if (!ZMTipFragment.isTipShown(tipMessageType.name())) {
                    String remoteAdminLeavedMessage = activity.getString(R.string.zm_msg_meeting_remote_admin_leave_113385);
                    TipDialogHelper.showTip(activity.getSupportFragmentManager(), tipMessageType.name(),
                            null, remoteAdminLeavedMessage, 3000L);
                }
            }
        }

    }

    /**
     * Event types 1 and 2 both parse the payload as an InvitationItem. A parse failure is logged
     * and leaves the item null, which the next handler ignores. Every other event type is dropped.
     */
    private void handlePtCommonEvent(PtCommonEventParam ptCommonEventParam) {
        ZMLog.d(getTag(), "onPtCommonEvent ptCommonEventParam=%s ", ptCommonEventParam.toString());
        switch (ptCommonEventParam.getEventType()) {
            case 1:
                PTAppProtos.InvitationItem item = null;
                try {
                    item = PTAppProtos.InvitationItem.parseFrom(ptCommonEventParam.getPayload());
                } catch (InvalidProtocolBufferException e) {
                    ZMLog.e(getTag(), e, "parse InvitationItem failed!");
                }
                showNewIncomingCall(item);
                break;
            case 2:
                PTAppProtos.InvitationItem item2 = null;
                try {
                    item2 = PTAppProtos.InvitationItem.parseFrom(ptCommonEventParam.getPayload());
                } catch (InvalidProtocolBufferException e) {
                    ZMLog.e(getTag(), e, "parse InvitationItem failed!");
                }
                showCallDeclinedTip(item2);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the invitation dialog that matches the item's meeting number. A missing activity
     * or a null item does nothing.
     */
    private void showNewIncomingCall(PTAppProtos.InvitationItem item) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (item == null) {
            return;
        }

        IncomingInvitationDialog.dismissInvitation(activity, item.getMeetingNumber());
    }

    @Override
    protected String getTag() {
        // This constant tag is used in every log call of the class.
        return "ZmConfDialogUIProxy";
    }
}

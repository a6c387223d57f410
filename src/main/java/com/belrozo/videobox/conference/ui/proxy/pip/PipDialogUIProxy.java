/*
 * Bridges conference events to view models and tips for a conference activity, which is either the
 * picture-in-picture activity or the main conference activity. When an activity is set, it
 * registers observer maps for user commands, conference commands, live data and UI commands. Each
 * observer looks up a view model by class name and forwards the event, or shows a tip through
 * overridable hook methods that do nothing here. A shared Handler holds delayed work, and a
 * display listener is added while the activity is shown and removed while it is hidden. On detach
 * it unregisters listeners, clears every pending post and then detaches the base.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.common.ConfConst;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.AnnotationStateMgr;
import com.belrozo.videobox.conference.module.ConfActivityMgr;
import com.belrozo.videobox.conference.module.ConfDisplayMgr;
import com.belrozo.videobox.conference.module.ConfUIEventMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.proxy.BaseUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.RemoteControlViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalTipMessage;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.TipDialogHelper;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.ActivityVisibilityListener;
import us.zoom.proguard.HostChangeBean;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/**
 * The show, hide and tip methods that only carry a comment are hooks for a subclass. Every private
 * handler below funnels into them, so a direct instance of this class updates view models but
 * displays no tips.
 */
public class PipDialogUIProxy extends BaseUIProxy {
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * proxy. The delayed active-video refresh and onVideoAutoStart post through it, and detach
     * clears it.
     */
    protected Handler handler = new Handler();

    /**
     * Called for conference command 20. The presenter's current audio-sharing flag picks the muted
     * or the unmuted tip. Both tips use a fixed 3000 ms, not ConfConst.TIP_DURATION.
     */
    private void showAudioSharingTip() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ShareSessionMgr shareSessionMgr = ConfInstManager.getInstance().getShareObj();
        if (shareSessionMgr == null) {
            return;
        }
        if (shareSessionMgr.presenterIsSharingAudio()) {
            showTimedTip(activity.getSupportFragmentManager(), TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name(), null,
                activity.getString(R.string.zm_msg_muted_for_sharing_audio_started),
                3000L);
        } else {
            showTimedTip(activity.getSupportFragmentManager(), TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name(), null,
                activity.getString(R.string.zm_msg_unmuted_for_sharing_audio_stopped),
                3000L);
        }
    }

    /**
     * Builds the leadership-started message from the active user's screen name. The user ID comes
     * from the default conference instance's video session and is looked up in the same instance.
     * If there is no activity, video session or matching user, it returns without a tip.
     */
    private void showLeadershipStartedTip() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VideoSessionMgr videoMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        long userId = videoMgr.getActiveUserID();
        CmmUser user = ConfInstManager.getInstance().getDefaultConfInst().getUserById(userId);
        if (user == null) {
            return;
        }
        // The screen name goes through ZmStringUtils.safeString before it is formatted into the
        // string resource.
        String msg = activity.getString(R.string.zm_msg_muted_for_leadership_mode_started,
            ZmStringUtils.safeString(user.getScreenName()));
        showTimedTip(activity.getSupportFragmentManager(),
            TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name(),
            null, msg, ConfConst.TIP_DURATION);
    }

    /**
     * Called for conference command 21, whatever Boolean arrives. The current isLeadShipMode()
     * result decides the tip, not the event value: true delegates to showLeadershipStartedTip,
     * false shows the stopped tip.
     */
    private void updateLeadershipModeTip() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VideoSessionMgr videoMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        if (videoMgr.isLeadShipMode()) {
            showLeadershipStartedTip();
        } else {
            showTimedTip(activity.getSupportFragmentManager(),
                TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED.name(),
                null,
                activity.getString(R.string.zm_msg_unmuted_for_leadership_mode_stopped),
                ConfConst.TIP_DURATION);
        }
    }

    /**
     * 处理发视频状态同步
     */
    private void syncVideoSendState() {
        // The default conference instance is the source of the video session here and in the
        // leadership handlers. onVideoFocusModeChanged instead picks an instance by its argument.
        VideoSessionMgr videoMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }

        // The result decides both branches below. Once read, it is not re-read if the session
        // changes before the branches run.
        boolean canSendVideo = MeetingUtils.canSendVideo(0);
        // The view model is fetched under the ShareViewModel class name and cast to
        // PipVideoViewModel, as every video handler in this class does.
        PipVideoViewModel videoViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                ShareViewModel.class.getName());
        if (videoViewModel == null) {
            return;
        }
        // Worked cases: video stopped, resend flag set and sending allowed gives muteVideo(false).
        // Video started and sending not allowed gives muteVideo(true). Video stopped with no
        // resend flag, or started and allowed, changes nothing.
        if (!videoMgr.isVideoStarted() && videoMgr.needTurnOnVideoWhenCanResend() && canSendVideo) {
            videoViewModel.muteVideo(false);
        } else if (videoMgr.isVideoStarted() && !canSendVideo) {
            videoViewModel.muteVideo(true);
        }
    }

    /**
     * Shared by conference commands 22 and 149. It asks ConfSceneModel to rebuild the scene and
     * does nothing if that view model is absent.
     */
    private void refreshVideoLayout() {
        ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                ConfSceneModel.class.getName());
        if (confSceneVM != null) {
            confSceneVM.refreshScene();
        }
    }

    /**
     * Called by refreshCoHostState only when the current user is neither host nor co-host.
     */
    protected void hideCoHostTip(FragmentManager fragmentManager) {
        // 子类覆写
    }

    /**
     * The observers are bound to the activity lifecycle through confObserverHelper, with the activity
     * passed as both arguments.
     */
    protected void addLiveDataListeners(ZMActivity activity) {
        // Keyed by live-data type. confObserverHelper binds each observer to the given activity,
        // so removal follows that activity's lifecycle.
        HashMap<ZmConfLiveDataType, Observer> optionTypeLiveDataMap =
                new HashMap<>();
        // Forwards to the scene model without reading the event, so a null event is forwarded too.
        optionTypeLiveDataMap.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(@Nullable UserUiEvent event) {
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onUserUIEvents();
                }
            }
        });
        optionTypeLiveDataMap.put(ZmConfLiveDataType.HOST_CHANGE, new Observer<HostChangeBean>() {
            @Override
            public void onChanged(@Nullable HostChangeBean hostChangeEvt) {
                // A null event is reported through ZmExceptionDumpUtils under a label. The return
                // ends handling if that call comes back, and every observer below follows the same
                // pattern.
                if (hostChangeEvt == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HOST_CHANGE");
                    return;
                }
                // Only a change that makes this user host reaches the scene model; losing host
                // status is ignored here.
                if (hostChangeEvt.isHost()) {
                    ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                            ConfSceneModel.class.getName());
                    if (confSceneVM != null) {
                        confSceneVM.onHostChanged();
                    }
                }
            }
        });
        confObserverHelper.addConfLiveDataObservers(activity, activity, optionTypeLiveDataMap);
    }

    /**
     * Registers the global ConfUIEventMgr listeners. Each attached conference activity calls this,
     * and removeUIListeners2 unregisters them only when no counterpart activity remains.
     */
    protected void addUIListeners() {
        if (getActivity() == null) {
            ZmExceptionDumpUtils.throwNullPointException("addUIListeners");
            return;
        }
        ConfUIEventMgr.getInstance().registerListeners();
    }

    /**
     * 各种通信命令处理
     */
    protected void addCommandListeners(final ZMActivity activity) {
        // Keys are integer user-command types. The label passed to the null report names each one.
        // This map goes to addUserCmdObservers, so its key 7 is separate from key 7 in
        // addConfCmdListeners.
        SparseArray<Observer> cmdTypeLiveDataMap =
                new SparseArray<>();
        // host 通知改变事件
        cmdTypeLiveDataMap.put(1, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
                    return;
                }
                // Host changes, co-host grants and co-host revokes all converge on
                // refreshCoHostState.
                refreshCoHostState();
            }
        });
        // 取消联席主持人
        cmdTypeLiveDataMap.put(51, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_REVOKECOHOST");
                    return;
                }
                // Co-host grants and revokes are filtered by MeetingUtils.isMyselfInvolved. An
                // event about another participant leaves the co-host state untouched.
                if (!MeetingUtils.isMyselfInvolved(event)) {
                    return;
                }
                refreshCoHostState();
            }
        });
        // 添加联席主持人
        cmdTypeLiveDataMap.put(50, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
                    return;
                }
                if (!MeetingUtils.isMyselfInvolved(event)) {
                    return;
                }
                refreshCoHostState();
            }
        });
        // 视频被主持人关闭
        cmdTypeLiveDataMap.put(25, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_MUTEBYHOST");
                    return;
                }
                // The event is passed on so the handler can look up who muted the video.
                onVideoMutedByHost(event);
            }
        });
        // 正在发言的视频
        cmdTypeLiveDataMap.put(19, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_TALKING_VIDEO");
                    return;
                }
                // A missing view model drops the talking-video event silently.
                PipVideoViewModel shareViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ShareViewModel.class.getName());
                if (shareViewModel != null) {
                    shareViewModel.onTalkingVideo(event);
                }
            }
        });
        // 共享时的活动视频
        cmdTypeLiveDataMap.put(7, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_ACTIVE_VIDEO_FOR_DECK");
                    return;
                }
                PipVideoViewModel shareViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ShareViewModel.class.getName());
                if (shareViewModel == null) {
                    return;
                }
                // A true return means the view model handled the event, so no scene refresh is
                // scheduled. Each false return schedules a separate delayed run.
                if (shareViewModel.onActiveVideoForDeck(event)) {
                    return;
                }
                // The scene refresh is deferred by one second and runs only if
                // onActiveVideoForDeck returned false; detach clears this handler, so a
                // pending refresh never runs after the proxy is destroyed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view model is looked up again when the Runnable runs, not when the
                        // event arrives, so a view model gone after one second skips the refresh.
                        ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                                ConfSceneModel.class.getName());
                        if (confSceneVM != null) {
                            // The captured activity decides whether the PiP form of isSharingOut
                            // is asked. While this side is sharing out, the active video is left
                            // as is.
                            if (confSceneVM.getPipState().isSharingOut(activity instanceof ZmConfPipActivity)) {
                                return;
                            }
                            confSceneVM.updateActiveVideo(false);
                        }
                    }
                }, 1000);

            }
        });
        // 活动视频改变
        cmdTypeLiveDataMap.put(11, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_ACTIVE_VIDEO");
                    return;
                }
                PipVideoViewModel shareViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ShareViewModel.class.getName());
                if (shareViewModel == null) {
                    return;
                }
                shareViewModel.onActiveVideo(event);
            }
        });
        // 注册收到的各种消息回调
        confObserverHelper.addUserCmdObservers(activity, activity, cmdTypeLiveDataMap);
    }

    /**
     * Called when the activity becomes visible. It refreshes scene state before adding the
     * listener, so display callbacks start from current state.
     */
    protected void registerDisplayListener() {
        ZMActivity activity = getActivity();
        ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                ConfSceneModel.class.getName());
        if (confSceneVM != null) {
            confSceneVM.refreshState();
        }
        // The same displayListener instance is passed here and in unregisterDisplayListener;
        // removal works by that identity.
        ConfDisplayMgr.getInstance().addDisplayListener(displayListener);
    }

    /**
     * Called when the activity is hidden. Display and orientation changes stop reaching
     * RemoteControlViewModel until it is shown again.
     */
    protected void unregisterDisplayListener() {
        ConfDisplayMgr.getInstance().removeDisplayListener(displayListener);
    }

    @Override
    protected String getTag() {
        // Used as the log tag in this class's ZMLog calls.
        return "ZmConfDialogUIProxy";
    }

    /**
     * Called from detach, while getActivity() still returns the activity. With annotation on, it
     * also stops display listening and unbinds this activity from the display and activity
     * managers.
     */
    protected void removeUIListeners2() {
        ZMActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("removeUIListeners");
            return;
        }
        boolean isAnnotationOn = AnnotationStateMgr.getInstance().isAnnotationOn();
        if (isAnnotationOn) {
            ConfDisplayMgr.getInstance().stopListening();
            ConfDisplayMgr.getInstance().unbindActivity(activity);
            ConfActivityMgr.getInstance().unbindActivity(activity);
        }

        // Finds the counterpart activity. From the PiP activity, that is the conference activity
        // class given by FeccDialogHelper; from any other activity, it is the PiP activity.
        Activity activity2 = null;
        if (activity instanceof ZmConfPipActivity) {
            activity2 = ZmActivityLifecycleMgr.getInstance().getActivity(FeccDialogHelper.getConfActivityClass().getName());
        } else {
            activity2 = ZmActivityLifecycleMgr.getInstance().getActivity(ZmConfPipActivity.class.getName());
        }
        ZMLog.d(getTag(), "removeUIListeners() called activity 1" + activity2);
        // Shared listeners outlive this activity if the other one is alive. For example, a PiP
        // activity detaching while the conference activity is tracked keeps them registered.
        if (activity2 == null) {
            ConfUIEventMgr.getInstance().unregisterListeners();
        }
    }

    protected void showTip(FragmentManager fragmentManager, String action) {
        // 子类覆写
    }

    /**
     * Every caller in this class passes a null title and a duration of 3000 ms or
     * ConfConst.TIP_DURATION.
     */
    protected void showTimedTip(FragmentManager fragmentManager, String action, @Nullable String title,
                                String content, long delayMillis) {
        // 子类覆写
    }

    protected void showFocusModeDialog(FragmentManager fragmentManager, int type) {
        // 子类覆写
    }

    protected void showAccessibilityTip(ZMActivity activity, int resId) {
        // 子类覆写
    }

    protected void hideFocusModeTip(FragmentManager fragmentManager) {
        // 子类覆写
    }

    /**
     * Keys are conference-command types with Long, Boolean or Integer payloads. The map goes to
     * addConfCmdObservers, bound to the activity like the other maps.
     */
    protected void addConfCmdListeners(final ZMActivity activity) {
        SparseArray<Observer> cmdTypeLiveDataMap =
                new SparseArray<>();
        // 参会者视频控制模式改变
        cmdTypeLiveDataMap.put(148, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ATTENDEE_VIDEO_CONTROL_MODE_CHANGED");
                    return;
                }
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onAttendeeVideoLayoutChanged();
                }
            }
        });
        // 参会者视频布局模式改变
        cmdTypeLiveDataMap.put(146, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long value) {
                if (value == null || getActivity() == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ATTENDEE_VIDEO_LAYOUT_MODE_CHANGED");
                    return;
                }
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onAttendeeVideoLayoutChanged();
                }
            }
        });
        // 参会者视频布局标志改变
        cmdTypeLiveDataMap.put(147, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long value) {
                if (value == null || getActivity() == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ATTENDEE_VIDEO_LAYOUT_FLAG_CHANGED");
                    return;
                }
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onAttendeeVideoLayoutChanged();
                }
            }
        });
        // 视频自动开启
        cmdTypeLiveDataMap.put(7, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long value) {
                if (value == null || getActivity() == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_AUTOSTART");
                    return;
                }
                // A missing view model is reported under the same label as a null value.
                PipVideoViewModel shareViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ShareViewModel.class.getName());
                if (shareViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_AUTOSTART");
                    return;
                }
                // The handler is passed in so that any posts the view model makes are cleared by
                // detach.
                shareViewModel.onVideoAutoStart(handler);
            }
        });
        // leadership模式状态改变
        cmdTypeLiveDataMap.put(21, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_LEADERSHIPMODE_STATUS_CHANGED");
                    return;
                }
                updateLeadershipModeTip();
            }
        });
        // leadership模式开关
        cmdTypeLiveDataMap.put(22, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_LEADERSHIPMODE_ONOFF");
                    return;
                }
                // The mode type goes to onLeaderShipModeChanged, and the layout refresh runs
                // afterwards even when that method returns early.
                int typeArgs = value.intValue();
                onLeaderShipModeChanged(typeArgs);
                refreshVideoLayout();
            }
        });
        // 发送视频权限改变
        cmdTypeLiveDataMap.put(171, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_SEND_VIDEO_PRIVILEGE_CHANGED");
                    return;
                }
                // Only the send privilege is re-synced; the scene model is not told.
                syncVideoSendState();
            }
        });
        // 接收视频权限改变
        cmdTypeLiveDataMap.put(172, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_RECV_VIDEO_PRIVILEGE_CHANGED");
                    return;
                }
                // A receive-privilege change updates the scene without touching the local send
                // state.
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onVideoPrivilegeChanged();
                }
            }
        });
        // 收发视频权限改变
        cmdTypeLiveDataMap.put(173, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_SEND_RECV_VIDEO_PRIVILEGE_CHANGED");
                    return;
                }
                // Combined change: the send state is synced first, then the scene model is told,
                // as commands 171 and 172 would do separately.
                syncVideoSendState();
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onVideoPrivilegeChanged();
                }
            }
        });
        // 跟随主持人的视频布局
        cmdTypeLiveDataMap.put(149, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_FOLLOW_HOST_VIDEO_ORDER");
                    return;
                }
                // 强制刷新布局
                refreshVideoLayout();
            }
        });
        // 音频分享
        cmdTypeLiveDataMap.put(20, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_SHAREING_STATUS_CHANGED");
                    return;
                }
                // The Boolean payload is not read; showAudioSharingTip reads the presenter's state
                // itself.
                showAudioSharingTip();
            }
        });
        // 视频焦点模式改变
        cmdTypeLiveDataMap.put(204, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_FOCUS_MODE_CHANGED");
                    return;
                }
                int typeArgs = value.intValue();
                // The Integer payload goes on to onVideoFocusModeChanged, which uses it to pick
                // the conference instance.
                onVideoFocusModeChanged(typeArgs);
            }
        });
        // 共享焦点模式改变
        cmdTypeLiveDataMap.put(216, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_SHARE_FOCUS_MODE_CHANGED");
                    return;
                }
                // Share focus mode and whitelist changes (216, 217) reuse refreshCoHostState, the
                // same path as host changes.
                refreshCoHostState();
            }
        });
        // 共享焦点模式白名单改变
        cmdTypeLiveDataMap.put(217, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_SHARE_FOCUS_WHITELIST_CHANGED");
                    return;
                }
                refreshCoHostState();
            }
        });
        // 注册收到的各种消息回调
        confObserverHelper.addConfCmdObservers(activity, activity, cmdTypeLiveDataMap);
    }


    /**
     * UI-command observers. VIDEO_AUTOSTART repeats the handling of conference command 7, so
     * either source triggers onVideoAutoStart with the shared handler.
     */
    protected void addMeetingUIListeners(ZMActivity activity) {
        final HashMap<ZmConfUICmdType, Observer> optionTypeLiveDataMap = new HashMap<>();
        // Forwards whatever the value is, null included.
        optionTypeLiveDataMap.put(ZmConfUICmdType.MY_AUDIO_SOURCE_TYPE_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                ConfSceneModel confSceneVM = (ConfSceneModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), ConfSceneModel.class.getName());
                if (confSceneVM != null) {
                    confSceneVM.onMyAudioSourceTypeChanged();
                }
            }
        });
        optionTypeLiveDataMap.put(ZmConfUICmdType.VIDEO_AUTOSTART, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value == null || getActivity() == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_AUTOSTART");
                    return;
                }
                PipVideoViewModel shareViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        ShareViewModel.class.getName());
                if (shareViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_AUTOSTART");
                    return;
                }
                shareViewModel.onVideoAutoStart(handler);
            }
        });
        confObserverHelper.addConfUICmdObservers(activity, activity, optionTypeLiveDataMap);
    }

    /**
     * Runs for command types 1, 50, 51, 216 and 217. It first tells the PiP share model, fetched
     * under the PipViewModel class name, that host state changed.
     */
    private void refreshCoHostState() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PipShareModel sharePIPViewModel = (PipShareModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                PipViewModel.class.getName());
        if (sharePIPViewModel != null) {
            sharePIPViewModel.onHostStateChanged();
        }
        // The co-host tip is hidden only on the non-host path; a host or co-host keeps whatever
        // tip is already shown.
        boolean isHost = MeetingUtils.isHostCoHost();
        if (!isHost) {
            hideCoHostTip(activity.getSupportFragmentManager());
        }
    }

    /**
     * Skips while GRMgr reports isInGR(), and skips type 4. Otherwise it branches on whether this
     * user leads leadership mode, someone else does, or nobody does.
     */
    private void onLeaderShipModeChanged(int type) {
        if (GRMgr.getInstance().isInGR()) {
            return;
        }
        if (type == 4) {
            return;
        }
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VideoSessionMgr videoMgr = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        if (myself == null) {
            return;
        }
        // The current user's node ID is checked against the leader of lead mode.
        if (videoMgr.isLeaderofLeadMode(myself.getNodeId())) {
            ZMLog.i(getTag(), "onVideoLeaderShipModeOnOff myself is in spotlight");
            // MeetingUtils.isLeadershipCancelMode decides from the raw type. A cancel shows the
            // unmuted timed tip; any other type replaces the leadership tip.
            boolean isCancelMode = MeetingUtils.isLeadershipCancelMode(type);
            if (isCancelMode) {
                showTimedTip(activity.getSupportFragmentManager(),
                        TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON.name(),
                        null,
                        activity.getString(R.string.zm_msg_unmuted_for_leadership_on_98431),
                        ConfConst.TIP_DURATION);
            } else {
                // Hiding before showing keeps a second leadership tip from stacking on one already
                // displayed.
                hideLeadershipModeTip(activity.getSupportFragmentManager());
                showLeadershipModeTip(activity);
            }
        } else if (videoMgr.isLeadShipMode()) {
            ZMLog.i(getTag(), "onVideoLeaderShipModeOnOff other is in spotlight");
            showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON.name());
            hideLeadershipModeTip(activity.getSupportFragmentManager());
        } else {
            showTip(activity.getSupportFragmentManager(),
                    TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_ON.name());
            hideLeadershipModeTip(activity.getSupportFragmentManager());
            ZMLog.i(getTag(), "onVideoLeaderShipModeOnOff no one is in spotlight");
        }
    }

    protected void hideLeadershipModeTip(FragmentManager fragmentManager) {
        // 子类覆写
    }

    protected void showLeadershipModeTip(ZMActivity activity) {
        // 子类覆写
    }

    /**
     * Registration order: base setup, global UI listeners, user commands, conference commands,
     * live data, then UI commands. addUIListeners reports and skips if getActivity() is still null
     * when it runs.
     */
    @Override
    protected void onActivitySet(ZMActivity activity) {
        super.onActivitySet(activity);
        addUIListeners();
        // 各种通信命令处理
        addCommandListeners(activity);
        addConfCmdListeners(activity);
        // 各种ViewModel事件处理
        addLiveDataListeners(activity);
        // 各种UI触发事件
        addMeetingUIListeners(activity);
        // Ties the display listener to visibility: onShown registers it, onHidden unregisters it.
        FeccDialogHelper.setVisibilityListener(activity, new ActivityVisibilityListener() {
            @Override
            public void onHidden() {
                unregisterDisplayListener();
            }

            @Override
            public void onShown() {
                registerDisplayListener();
            }
        });
    }

    /**
     * The focus type doubles as the conference-instance selector for getConfInst. A null video
     * session for that instance shows nothing.
     */
    private void onVideoFocusModeChanged(int focusType) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VideoSessionMgr videoMgr = ConfInstManager.getInstance().getConfInst(focusType).getVideoObj();
        if (videoMgr == null) {
            return;
        }
        boolean isFocusMode = videoMgr.isInVideoFocusMode();
        if (isFocusMode) {
            boolean isHostCoHost = MeetingUtils.isHostCoHost();
            // A host or co-host gets a normal tip shown directly through TipDialogHelper, not a
            // hook. markFocusModeTipShown is then called with zeros for its two long arguments.
            if (isHostCoHost) {
                NormalTipMessage message = new NormalTipMessage.NormalTipBuilder(TipMessageType.TIP_FOCUS_MODE_ENABLED_FOR_HOST_COHOST.name()).setMessage(activity.getString(R.string.zm_tip_focus_mode_host_cohost_start_success_271449)).build();
                TipDialogHelper.showNormalTip(activity.getSupportFragmentManager(), message);
                MeetingUtils.markFocusModeTipShown(focusType,0L, 0L);
            } else {
                // Other participants get the focus-mode dialog hook with type 1.
                showFocusModeDialog(activity.getSupportFragmentManager(), 1);
            }
        } else {
            // When focus mode ends, the focus tip is hidden and an accessibility tip with the stop
            // string follows.
            hideFocusModeTip(activity.getSupportFragmentManager());
            // 集中模式结束提示信息
            showAccessibilityTip(activity, R.string.zm_acc_focus_mode_stop_271149);
        }
    }

    /**
     * Mutes local video through the view model, then shows who muted it. If the video session or
     * view model is missing, it returns before any tip, so the tip only follows a mute request.
     */
    private void onVideoMutedByHost(RenderDataEvent event) {
        final ZMActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("sinkUserVideoMutedByHost");
            return;
        }
        VideoSessionMgr videoSession = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoSession == null) {
            ZMLog.e(getTag(), "onUserVideoMutedByHost: get videoMgr failed");
            return;
        } else {
            PipVideoViewModel shareViewModel = (PipVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(activity,
                    ShareViewModel.class.getName());
            if (shareViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("sinkUserVideoMutedByHost");
                return;
            }
            shareViewModel.muteVideo(true);
        }
        String message = activity.getString(R.string.zm_msg_video_muted_by_host);
        // The muting user is looked up in the conference instance named by the event. A co-host
        // gets the co-host wording; an unknown user or a host keeps the host wording.
        CmmUser user = ConfInstManager.getInstance().getConfInst(event.getConfInstType()).getUserById(event.getUserId());
        if (user != null && user.isCoHost()) {
            message = activity.getString(R.string.zm_msg_video_muted_by_cohost);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        showTimedTip(fm, TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name(), null,
                message, 3000L);
    }

    /**
     * Order matters: listeners are removed while getActivity() is still usable, then pending posts
     * are cleared, and only then does the base detach run.
     */
    @Override
    public void detach() {
        removeUIListeners2();
        // A null token removes every callback and message on this handler, including posts made by
        // onVideoAutoStart.
        handler.removeCallbacksAndMessages(null);
        super.detach();
    }

    /**
     * A field, so the same instance is passed to add and to remove. Both callbacks look up
     * RemoteControlViewModel on each call and skip if it is absent.
     */
    private ConfDisplayMgr.DisplayListener displayListener = new ConfDisplayMgr.DisplayListener() {
        @Override
        public void onDisplayChanged() {
            RemoteControlViewModel info = (RemoteControlViewModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), RemoteControlViewModel.class.getName());
            if (info != null) {
                info.onDisplayChanged();
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            RemoteControlViewModel info = (RemoteControlViewModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), RemoteControlViewModel.class.getName());
            if (info != null) {
                info.onOrientationChanged(orientation);
            }
        }
    };
}

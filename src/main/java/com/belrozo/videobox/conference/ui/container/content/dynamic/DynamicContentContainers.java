/*
 * Manages the conference's overlay panels inside one root view: FECC control, the remote-control
 * float panel and mouse, the share waiting state, companion mode and device test. When a host
 * activity is present, bindView registers four groups of observers on confLiveData. Each observer
 * checks its value, and usually the activity, then calls a private helper that asks
 * containerFactory to show, find or remove the container for one layout id. Shown containers are
 * fetched again by layout id and cast to their concrete type before being updated, so an update is
 * skipped when the cast fails. FECC approval dialogs are tracked separately in dialogs, one per
 * requesting user node id.
 */
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.CompanionModeManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstSelector;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.container.ContentContainer;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.RemoteControlViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.RemoteControlSceneViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest;
import com.belrozo.videobox.utils.meeting.MeetingStateUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.HashMap;
import java.util.Objects;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.FeccUiState;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareRenderInfoProxy;
import us.zoom.proguard.ShareSessionInfo;
import us.zoom.videomeetings.R;

public class DynamicContentContainers extends ContentContainer {
    /**
     * Factory that owns the dynamic child containers; every supported layout is parented directly
     * to this container's rootView, so all panels overlay the same root.
     */
    private ContainerFactory containerFactory = new ContainerFactory() {

        @Override
        protected String getTag() {
            return "ZmDynamicContentContainers";
        }

        @Override
        protected ViewGroup getRootViewGroup() {
            return rootView;
        }

        @Override
        protected ViewGroup getViewGroup(int resourceId) {
            // A resource id whose layoutIds entry is 0 is handed to ZmExceptionDumpUtils before
            // the per-layout checks, so a layout needs a layoutIds entry as well as a branch below
            // to get a parent.
            if (layoutIds.get(resourceId) == 0) {
                ZmExceptionDumpUtils.throwNullPointException("ZmDynamicContentContainerFactory getViewGroup");
                return null;
            }

            // Each of the six supported panel layouts gets rootView; adding a layout means adding
            // another branch here.
            if (resourceId == R.layout.zm_dynamic_fecc_panel) {
                return rootView;
            }

            if (resourceId == R.layout.zm_dynamic_rc_float_panel) {
                return rootView;
            }

            if (resourceId == R.layout.zm_dynamic_rc_mouse) {
                return rootView;
            }

            if (resourceId == R.layout.zm_dynamic_view_share_state_panel) {
                return rootView;
            }

            if (resourceId == R.layout.zm_conf_state_companion_mode) {
                return rootView;
            }

            if (resourceId == R.layout.zm_dynamic_view_device_test_state_panel) {
                return rootView;
            }

            // A registered id that matches none of the branches above is reported the same way and
            // gets no parent.
            ZmExceptionDumpUtils.throwNullPointException("ZmDynamicContentContainerFactory getViewGroup");
            return null;
        }
    };
    /**
     * Open FECC approval dialogs keyed by the requesting user's node id; entries are added in
     * showFeccApprovalDialog and removed by each dialog's dismiss listener.
     */
    private final HashMap <Long, ZMAlertDialog> dialogs = new HashMap<>();
    @Override
    protected String getTag() {
        return "ZmDynamicContentContainers";
    }

    @Override
    public void bindView(ViewGroup rootView) {
        super.bindView(rootView);
        // Without a host activity, no observers are registered and the factory visibility is left
        // unchanged, so this bind never reacts to events.
        ZMActivity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }

        initConfLiveData(hostActivity);
        initConfUICmdLiveData(hostActivity);
        initShareLiveData(hostActivity);

        // Initial visibility of all factory containers follows the companion-mode flag;
        // setContainersVisible can change it later.
        containerFactory.setVisible(CompanionModeManager.getInstance().isCompanionModeOn());

        // Device-test setup runs last, and it may show its panel at once, after the visibility
        // above has already been applied.
        initDeviceTestLiveData(hostActivity);
    }

    /**
     * Registers an observer under conf command key 39. If device test mode is already on at bind
     * time, it also shows the panel right away instead of waiting for that command.
     */
    private void initDeviceTestLiveData(ZMActivity hostActivity) {
        ZMLog.i(getTag(), "CMD_AUTO_SHOW_DEVICE_WIZARD initDeviceTestLiveData");
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(39, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value makes requireNonNull throw a NullPointerException, unlike the other
                // observers, which report and return; any non-null value, true or false, shows the
                // panel.
                Objects.requireNonNull(aBoolean,"CMD_AUTO_SHOW_DEVICE_WIZARD");
                ZMLog.i(getTag(), "CMD_AUTO_SHOW_DEVICE_WIZARD");
                showDeviceTest();
            }
        });

        if (ConfDataHelper.getInstance().isDeviceTestMode()) {
            showDeviceTest();
        }
        confLiveData.addConfCmdObservers(hostActivity, hostActivity, sparseArray);
    }

    private void initShareLiveData(ZMActivity hostActivity) {
        HashMap<ZmShareLiveDataType, Observer> liveDataMap = new HashMap<>();
        // My share status and other users' share status both pass their value to
        // updateCompanionMode, so either side starting to share removes the companion panel when
        // the feature is on.
        liveDataMap.put(ZmShareLiveDataType.SHARE_EVENT_MY_SHARE_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_EVENT_MY_SHARE_STATUS_CHANGED");
                    return;
                }

                updateCompanionMode(aBoolean);
            }
        });
        liveDataMap.put(ZmShareLiveDataType.SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED");
                    return;
                }

                updateCompanionMode(aBoolean);
            }
        });
        // Each privilege event re-evaluates the float panel state against the local user in the
        // event's conf instance.
        liveDataMap.put(ZmShareLiveDataType.ON_USER_GET_REMOTE_CONTROL_PRIVILEGE, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent event) {
                ZMActivity activity = getActivity();
                if (event == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                    return;
                }

                onRemoteControlPrivilege(event);
            }
        });
        // The node id names the user who started remote control; onRemoteControlStarted compares
        // it with the local user.
        liveDataMap.put(ZmShareLiveDataType.REMOTE_CONTROL_STARTED, new Observer<Long>() {
            @Override
            public void onChanged(Long nodeId) {
                ZMActivity activity = getActivity();
                if (nodeId == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                    return;
                }

                onRemoteControlStarted(nodeId);
            }
        });
        // Moves only take effect once the mouse container exists, which the enabling path of
        // onRemoteControlStarted brings about.
        liveDataMap.put(ZmShareLiveDataType.REMOTE_CONTROL_MOUSE_MOVE_TO, new Observer<Point>() {
            @Override
            public void onChanged(Point point) {
                ZMActivity activity = getActivity();
                if (point == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                    return;
                }

                moveRemoteControlMouse(point);
            }
        });
        liveDataMap.put(ZmShareLiveDataType.SHOW_SHARE_WAIT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                ZMActivity activity = getActivity();
                if (isShow == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_GET_REMOTE_CONTROL_PRIVILEGE");
                    return;
                }
                showWaiting(isShow);
            }
        });
        // The value is not inspected: any non-null event removes the share state panel and the
        // float panel, and the mouse container is left in place.
        liveDataMap.put(ZmShareLiveDataType.SWITCHOUT_FROM_SHARE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_SETTING_TYPE_CHANGED");
                    return;
                }

                containerFactory.removeContainer(R.layout.zm_dynamic_view_share_state_panel);
                containerFactory.removeContainer(R.layout.zm_dynamic_rc_float_panel);
            }
        });

        // Only refreshes a share state panel that already exists; it never creates one.
        liveDataMap.put(ZmShareLiveDataType.SHARE_UPDATESHARINGTITLE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_UPDATESHARINGTITLE");
                    return;
                }
                updateSharingTitle();
            }
        });

        confLiveData.addShareLiveDataObservers(hostActivity, hostActivity, liveDataMap);
    }

    /**
     * Builds the waiting message from the share owner's screen name, using the PIP flag to select
     * both the conf instance and the share session. It returns null when the session's node id
     * matches no user, which makes showWaiting show nothing.
     */
    private String getShareWaitingText() {
        boolean isInPIP = getActivity() instanceof ZmConfPipActivity;
        IConfInst inst = ConfInstManager.getInstance().getConfInst(
                ConfInstSelector.getInstance().getConfInstType(isInPIP));

        ConfInstSelector confInstSelector = ConfInstSelector.getInstance();
        long dataId = confInstSelector.getShareSession(isInPIP).getUserNodeId();
        CmmUser cmmUser = inst.getUserById(dataId);
        if (cmmUser == null) {
            return null;
        }
        String name = ZmStringUtils.safeString(cmmUser.getScreenName());
        ContextWrapper context = VideoBoxApplication.getNonNullInstance();
        // Conf instance type 2 uses its own string. Otherwise a name ending in lowercase s picks
        // the _s variant: 'Labs' uses zm_msg_waiting_share_s, while 'Lab' and 'LABS' use
        // zm_msg_waiting_share because endsWith is case-sensitive.
        if (inst.getConfInstType() == 2) {
            return context.getString(R.string.zm_msg_waiting_share_222609, name);
        } else if (name.endsWith("s")) {
            return context.getString(R.string.zm_msg_waiting_share_s, name);
        } else {
            return context.getString(R.string.zm_msg_waiting_share, name);
        }
    }

    /**
     * Requests camera and microphone permissions with request code 2101, then shows the device
     * test panel right after the request call without checking its outcome here. Each repeated
     * command repeats both steps.
     */
    private void showDeviceTest() {
        ZMLog.i(getTag(), "showDeviceTest, ");
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.zm_requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        }, 2101);
        containerFactory.showContainer(activity, R.layout.zm_dynamic_view_device_test_state_panel);
    }
    private void updateSharingTitle() {
        ContentContainer container = containerFactory.findContainer(
                R.layout.zm_dynamic_view_share_state_panel);
        // Unlike showWaiting, a null text from getShareWaitingText is passed straight to
        // setWaitingText here rather than skipping the update.
        if (container instanceof ShareStateContainer) {
            ((ShareStateContainer) container).setWaitingText(getShareWaitingText());
            ((ShareStateContainer) container).refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Factory containers are destroyed before the base class's own onDestroy runs.
        containerFactory.destroyContainers();
        super.onDestroy();
    }

    /**
     * Toggles visibility of every container the factory holds; bindView sets the first value from
     * companion mode.
     */
    public void setContainersVisible(boolean visible) {
        containerFactory.setVisible(visible);
    }

    @Override
    public void release() {
    }

    /**
     * The Boolean carried by VIDEO_FECC_CMD is only null-checked: true and false both forward to
     * RemoteControlViewModel.onVideoFeccCommand, and nothing happens if the view model is not
     * found.
     */
    private void initConfUICmdLiveData(ZMActivity hostActivity) {
        HashMap<ZmConfUICmdType, Observer> liveDataMap = new HashMap<>();
        liveDataMap.put(ZmConfUICmdType.VIDEO_FECC_CMD, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("initConfUICmdLiveData VIDEO_FECC_CMD");
                    return;
                }

                RemoteControlViewModel viewModel = (RemoteControlViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), RemoteControlViewModel.class.getName());
                if (viewModel != null) {
                    viewModel.onVideoFeccCommand();
                }

            }
        });
        confLiveData.addConfUICmdObservers(hostActivity, hostActivity, liveDataMap);
    }

    /**
     * Enabling goes through showContainer first so that the mouse container can be found and
     * enabled. Disabling only uses findContainer and does nothing if the container was never
     * shown.
     */
    private void setRemoteControlMouseEnabled(boolean enabled) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (enabled) {
            containerFactory.showContainer(activity, R.layout.zm_dynamic_rc_mouse);
            ContentContainer contentContainer =
                    containerFactory.findContainer(R.layout.zm_dynamic_rc_mouse);
            if (contentContainer instanceof RemoteControlMouseContainer) {
                ((RemoteControlMouseContainer) contentContainer).setEnabled(true);
            }
        } else {
            ContentContainer contentContainer =
                    containerFactory.findContainer(R.layout.zm_dynamic_rc_mouse);
            if (contentContainer instanceof RemoteControlMouseContainer) {
                ((RemoteControlMouseContainer) contentContainer).setEnabled(false);
            }
        }
    }

    /**
     * With isShow true, the panel is shown only when a waiting text can be built. With false, it
     * is disabled and refreshed but stays attached, and nothing happens if it was never shown.
     */
    private void showWaiting(boolean isShow) {
        ZMLog.i(getTag(), "showWaiting, show=%b", isShow);
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isShow) {
            String text = getShareWaitingText();
            if (text == null) {
                return;
            }
            containerFactory.showContainer(activity,
                    R.layout.zm_dynamic_view_share_state_panel);
            ContentContainer contentContainer = containerFactory.findContainer(
                    R.layout.zm_dynamic_view_share_state_panel);

            if (contentContainer instanceof ShareStateContainer) {
                ((ShareStateContainer) contentContainer).setEnabled(true);
                ((ShareStateContainer) contentContainer).setWaitingText(text);
                ((ShareStateContainer) contentContainer).refresh();
            }
        } else {
            ContentContainer contentContainer = containerFactory.findContainer(
                    R.layout.zm_dynamic_view_share_state_panel);
            if (contentContainer instanceof ShareStateContainer) {
                ((ShareStateContainer) contentContainer).setEnabled(false);
                ((ShareStateContainer) contentContainer).refresh();
            }
        }
    }

    private void initConfLiveData(ZMActivity hostActivity) {
        HashMap<ZmConfLiveDataType, Observer> liveDataMap = new HashMap<>();
        // Leaving companion mode removes the companion panel whatever the Boolean value is.
        liveDataMap.put(ZmConfLiveDataType.ON_LEAVE_VIDEO_COMPANION_MODE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_LEAVE_VIDEO_COMPANION_MODE");
                    return;
                }

                containerFactory.removeContainer(R.layout.zm_conf_state_companion_mode);
            }
        });
        liveDataMap.put(ZmConfLiveDataType.FECC_SWITCH_CAMERA_AX, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ZMActivity activity = getActivity();
                if (aBoolean == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("FECC_SWITCH_CAMERA_AX");
                    return;
                }

                // Announces only when spoken feedback is on: true reports the front camera and
                // false the back camera.
                if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity)) {
                    ZmAccessibilityUtils.announceNoInterruptForAccessibilityCompat(rootView
                            , aBoolean ? R.string.zm_accessibility_selected_front_camera_23059
                                    : R.string.zm_accessibility_selected_back_camera_23059);
                }
            }
        });
        liveDataMap.put(ZmConfLiveDataType.REFRESH_FECC_UI, new Observer<FeccUiState>() {
            @Override
            public void onChanged(FeccUiState feccUiState) {
                if (feccUiState == null) {
                    ZmExceptionDumpUtils.throwNullPointException("REFRESH_FECC_UI");
                    return;
                }
                // A missing activity returns silently here, without a report, after the null-value
                // check.
                if (getActivity() == null) {
                    return;
                }

                // A hidden panel state removes the FECC panel. A visible state shows it and syncs
                // the front-camera flag, which needs the container to be a FeccPanelContainer.
                if (!feccUiState.isPanelVisible()) {
                    containerFactory.removeContainer(R.layout.zm_dynamic_fecc_panel);
                    return;
                }

                // Shows against the hostActivity captured at registration; the getActivity check
                // above only gates whether anything happens.
                containerFactory.showContainer(hostActivity, R.layout.zm_dynamic_fecc_panel);
                ContentContainer contentContainer = containerFactory.findContainer(
                        R.layout.zm_dynamic_fecc_panel);
                if (contentContainer instanceof FeccPanelContainer) {
                    ((FeccPanelContainer)contentContainer).setFrontCamera(feccUiState.isFrontCamera());
                }
            }
        });
        liveDataMap.put(ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM, new Observer<FeccControlRequest>() {
            @Override
            public void onChanged(FeccControlRequest feccControlRequest) {
                if (feccControlRequest == null) {
                    ZmExceptionDumpUtils.throwNullPointException("FECC_USER_REQEST_CONTROL_MY_CAM");
                    return;
                }
                // Show FECC approval alert dialog
                showFeccApprovalDialog(feccControlRequest);
            }
        });
        liveDataMap.put(ZmConfLiveDataType.ON_CONF_VIEW_MODE_CHANGED, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(ZmConfViewMode mode) {
                ZMActivity activity = getActivity();
                if (mode == null || activity == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_CONF_VIEW_MODE_CHANGED");
                    return;
                }
                // Only CONF_VIEW changes the companion panel, and other view modes leave it as it
                // is. In CONF_VIEW, the panel is shown while the companion feature is on and its
                // state is not yet active, and removed otherwise.
                if (mode == ZmConfViewMode.CONF_VIEW) {
                    if (MeetingUtils.isCompanionFeatureOn() && !MeetingStateUtils.isCompanionStateActive()) {
                        containerFactory.showContainer(activity, R.layout.zm_conf_state_companion_mode);
                        ContentContainer contentContainer = containerFactory.findContainer(
                                R.layout.zm_conf_state_companion_mode);
                        if (contentContainer != null) {
                            // release() is called on the companion container straight after it is
                            // shown, the same sequence updateCompanionMode uses.
                            contentContainer.release();
                        }
                    } else {
                        containerFactory.removeContainer(R.layout.zm_conf_state_companion_mode);
                    }
                }
            }
        });

        confLiveData.addConfLiveDataObservers(hostActivity, hostActivity, liveDataMap);
    }


    /**
     * Proceeds only when the visible share status equals 3 and share session info exists for the
     * share's conf instance type. The local user counts as the controller only if the current conf
     * instance has that same type and isSameUser matches the local node id with nodeId; otherwise
     * isSameActiveUser stays false.
     */
    private void onRemoteControlStarted(long nodeId) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ShareSessionMgr sessionMgr = ConfInstManager.getInstance().getShareObj();
        if (sessionMgr == null) {
            return;
        }
        int visibleStatus = sessionMgr.getVisibleShareStatus();
        if (visibleStatus != 3) {
            return;
        }
        int confInstType = sessionMgr.getConfinstType();
        ShareSessionInfo sessionInfo =
                ConfInstManager.getInstance().getShareSessionInfo(confInstType);
        if (sessionInfo == null) {
            return;
        }

        IConfInst confInst = ConfInstManager.getInstance().getCurrentConfInst();
        boolean isSameActiveUser = false;
        if (confInst.getConfInstType() == confInstType) {
            CmmUser mySelf = confInst.getMyself();
            // A missing local user stops here, before any panel is shown.
            if (mySelf == null) {
                return;
            }
            long nodeIdMe = mySelf.getNodeId();
            isSameActiveUser = sessionInfo.isSameUser(
                    confInstType, nodeIdMe,
                    confInstType, nodeId);
        }

        // The float panel is shown before the controller decision, so for anyone other than the
        // controller it is still attached, just hidden below.
        containerFactory.showContainer(activity, R.layout.zm_dynamic_rc_float_panel);
        ContentContainer contentContainer = containerFactory.findContainer(
                R.layout.zm_dynamic_rc_float_panel);
        if (!(contentContainer instanceof RemoteControlFloatContainer)) {
            return;
        }

        if (isSameActiveUser) {
            RemoteControlSceneViewModel remoteControlSceneViewModel =
                    (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance().getViewModel(activity, RemoteControlSceneViewModel.class.getName());
            if (remoteControlSceneViewModel == null) {
                return;
            }
            ShareRenderInfoProxy renderInfo =
                    remoteControlSceneViewModel.getShareRenderInfo().getValue();
            // With no render info, the float panel stays shown, but its visibility and the mouse
            // are not updated and remote control is not started.
            if (renderInfo == null) {
                return;
            }
            ZMLog.d(getTag(), "onRemoteControlStarted: " + renderInfo.getRenderInfo());
            // Remote control starts with the current render info before the panel is made visible
            // and the mouse enabled; non-controllers get the panel hidden and the mouse disabled
            // instead.
            sessionMgr.startRemoteControl(renderInfo.getRenderInfo());
            ((RemoteControlFloatContainer) contentContainer).setVisible(true);
            setRemoteControlMouseEnabled(true);
        } else {
            ((RemoteControlFloatContainer) contentContainer).setVisible(false);
            setRemoteControlMouseEnabled(false);
        }
    }

    /**
     * Moves the pointer to the point's x and y; a move that arrives before the mouse container
     * exists is dropped.
     */
    private void moveRemoteControlMouse(Point currentLocation) {
        ContentContainer contentContainer =
                containerFactory.findContainer(R.layout.zm_dynamic_rc_mouse);
        if (contentContainer instanceof RemoteControlMouseContainer) {
            ((RemoteControlMouseContainer)contentContainer).moveTo(currentLocation.x, currentLocation.y);
        }
    }

    /**
     * Shows the float panel and sets its remote-control state to (true, true) only when remote
     * control is allowed for the current activity kind, PIP or not, and the event's user id
     * matches the local user in the event's conf instance. Every other case sets (false, false). A
     * missing local user or missing session info returns before the panel is shown.
     */
    private void onRemoteControlPrivilege(RenderDataEvent event) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean allowed = MeetingStateUtils.isRemoteControlAllowed(
                activity instanceof ZmConfPipActivity);
        IConfInst confInst = ConfInstManager.getInstance().getConfInst(event.getConfInstType());
        if (confInst.getMyself() == null) {
            return;
        }
        long nodeId = confInst.getMyself().getNodeId();

        ShareSessionInfo sessionInfo =
                ConfInstManager.getInstance().getShareSessionInfo(event.getConfInstType());
        if (sessionInfo == null) {
            return;
        }
        boolean isSameActiveUser = sessionInfo.isSameUser(event.getConfInstType(), nodeId,
                event.getConfInstType(), event.getUserId());

        containerFactory.showContainer(activity, R.layout.zm_dynamic_rc_float_panel);
        ContentContainer contentContainer =
                containerFactory.findContainer(R.layout.zm_dynamic_rc_float_panel);
        if (!(contentContainer instanceof RemoteControlFloatContainer)) {
            return;
        }
        if (allowed && isSameActiveUser) {
            ((RemoteControlFloatContainer) contentContainer).setRemoteControlState(true, true);
        } else {
            ((RemoteControlFloatContainer) contentContainer).setRemoteControlState(false, false);
        }
    }

    /**
     * Builds an approve/decline dialog for one FECC control request. Both buttons look up
     * RemoteControlViewModel at click time and call approveRequest with true or false and the
     * requester's node id. Dismissal removes the map entry, after which a new request from that
     * user can open a new dialog.
     */
    private void showFeccApprovalDialog(FeccControlRequest request) {
        ZMActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // If the dialog is alredy visible, skip the request.
        if (dialogs.containsKey(request.getUserNodeId())) {
            return;
        }


        String title = FeccDialogHelper.getTitle(activity, request);
        ZMAlertDialog dialog =
                new ZMAlertDialog.Builder(activity)
                        .setTitle(title)
                        .setPositiveButton(R.string.zm_fecc_btn_approve, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RemoteControlViewModel viewModel = (RemoteControlViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), RemoteControlViewModel.class.getName());
                                if (viewModel != null) {
                                    viewModel.approveRequest(true, request.getUserNodeId());
                                }
                            }
                        })
                        .setNegativeButton(R.string.zm_fecc_btn_decline, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RemoteControlViewModel viewModel = (RemoteControlViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(), RemoteControlViewModel.class.getName());
                                if (viewModel != null) {
                                    viewModel.approveRequest(false, request.getUserNodeId());
                                }
                            }
                        }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogs.remove(request.getUserNodeId());
            }
        });
        // Made non-cancelable so the request is answered through Approve or Decline rather than
        // cancelled.
        dialog.setCancelable(false);
        // The entry is stored before show(), so any request for the same node id that arrives
        // after this point is already skipped.
        dialogs.put(request.getUserNodeId(), dialog);
        dialog.show();
    }

    /**
     * The callers pass a share status. With the companion feature on, true removes the companion
     * panel and false shows it; with the feature off, false removes it.
     */
    private void updateCompanionMode(boolean isSharing) {
        // Example with the feature on: a share starts (true) and the panel is removed; the share
        // stops (false) and the panel is shown and release() is called on it.
        if (isSharing) {
            if (MeetingUtils.isCompanionFeatureOn()) {
                containerFactory.removeContainer(R.layout.zm_conf_state_companion_mode);
            }
        } else {
            if (MeetingUtils.isCompanionFeatureOn()) {
                containerFactory.showContainer(getActivity(), R.layout.zm_conf_state_companion_mode);
                ContentContainer contentContainer = containerFactory.findContainer(
                        R.layout.zm_conf_state_companion_mode);
                if (contentContainer != null) {
                    contentContainer.release();
                }
            } else {
                containerFactory.removeContainer(R.layout.zm_conf_state_companion_mode);
            }
        }
    }
}

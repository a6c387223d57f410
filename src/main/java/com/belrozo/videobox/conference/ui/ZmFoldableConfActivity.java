/*
 * Runs the in-meeting screen: it inflates a phone or tablet layout, binds the conference view
 * model to the activity lifecycle, and subscribes to conference live data. Those events funnel
 * into one view-mode switch, which sets the main content, the state panel, the toolbar and the
 * requested orientation. Window layout changes, whether real ones from WindowInfoTracker or
 * simulated ones from the MOCK_FODLABLE event, go to the foldable layout and are reduced to a
 * half-folded flag on the audio/video view model. Key presses, activity results and permission
 * results are offered to the content and control layouts in turn, and the first layout to consume
 * one stops the search. onCreate must run initView before initData, and the handler, live data
 * hub, UI proxy and conference service set up there are released in onDestroy.
 */
package com.belrozo.videobox.conference.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.module.ZmConfServiceImpl;
import com.belrozo.videobox.ZmPollingActivity;
import com.belrozo.videobox.confapp.gr.CmmGREventSink;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMRequestPermissionWrapper;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfModuleManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.bottomsheet.BottomSheetHelper;
import com.belrozo.videobox.conference.ui.container.ContentContainer;
import com.belrozo.videobox.conference.ui.proxy.ConfUiProxy;
import com.belrozo.videobox.conference.ui.tip.TipHelper;
import com.belrozo.videobox.conference.ui.view.ZmBaseMainControlLayout;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.CallConnectingModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfActivityModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.RemoteControlViewModel;
import com.belrozo.videobox.conference.viewmodel.model.LeaveConfModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipBaseModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.dialog.TermsDialogHelper;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.UiSettingsUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmFoldableUtils;
import us.zoom.androidlib.utils.ZmRomUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZmFoldableLayout;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.ConfSessionHelper;
import us.zoom.proguard.Paddings;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ConfUiCallback;
import us.zoom.proguard.CallErrorHelper;
import us.zoom.proguard.JoinLeaveBackstageResult;
import us.zoom.proguard.ConfUiState;
import us.zoom.proguard.WaitingLeaveGrDialog;
import us.zoom.videomeetings.R;
import windowinfo.WindowInfoHelper;

/**
 * Implements ConfUiCallback so outside callers can refresh the toolbar, hide it after a delay and
 * read its height, all through the control layout held here.
 */
public class ZmFoldableConfActivity extends ZmBaseConfActivity implements ConfUiCallback {

    private static final String TAG = "ZmFoldableConfActivity";
    /**
     * Package-private and resolved in initData; it stays null when onCreate returns early, so most
     * handlers either skip their work or report through ZmExceptionDumpUtils when it is missing.
     */
    ZmBaseConfViewModel mConfViewModel;
    /**
     * These four views are looked up in initView; each one may be null, so every use below checks
     * for null first.
     */
    private ZmFoldableLayout mFoldableLayout;
    private ConstraintLayout mRootLayout;
    private ZmBaseMainControlLayout mMainControlLayout;
    private ZmMainContentLayout mMainContentLayout;
    /**
     * Points at the dialog while it is shown; initView re-attaches an existing dialog by its
     * fragment tag after recreation.
     */
    private WaitingLeaveGrDialog mWaitingLeaveGrDialog;
    /**
     * Receives the status-bar paddings and shows the state layout chosen by showConfViewState; it
     * is also told when the activity stops.
     */
    com.belrozo.videobox.conference.ui.container.StateContainer mStateContainer = new com.belrozo.videobox.conference.ui.container.StateContainer();
    /**
     * Bound to the root layout in initView, after which it shows the banner carried by the UI
     * state.
     */
    com.belrozo.videobox.conference.ui.container.ContainerManager mContainerManager = new com.belrozo.videobox.conference.ui.container.ContainerManager();
    /**
     * Collects every live-data observer added in initLiveData, including the observeForeverGated
     * ones, which are not bound to the lifecycle; onDestroy clears it.
     */
    ConfLiveDataHub mLiveDataHub = new ConfLiveDataHub();
    /**
     * Attached in initData and released in onDestroy.
     */
    private ConfUiProxy mConfUiProxy = new ConfUiProxy();
    /**
     * Created at the end of onCreate, so it stays null when onCreate returned early, and onStart
     * and onStop then skip listener registration.
     */
    private WindowInfoHelper mWindowInfoHelper;
    /**
     * Main-looper handler shared by the executor, the delayed lifecycle resume and the delayed
     * toolbar hide; onDestroy drops everything still queued on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after this activity has installed its conference service, so onDestroy clears the
     * service only when this instance set it.
     */
    private boolean mConfServiceSet = false;

    /**
     * Executor handed to the window info listener; each command is posted to the main looper
     * instead of running on the caller's thread.
     */
    @NonNull
    private final Executor mMainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    /**
     * Listener for window layout updates, registered in onStart and removed in onStop.
     */
    @NonNull
    private final androidx.core.util.Consumer<WindowLayoutInfo> mWindowLayoutInfoConsumer = new androidx.core.util.Consumer<WindowLayoutInfo>() {
        @Override
        public void accept(@Nullable WindowLayoutInfo windowLayoutInfo) {
            if (windowLayoutInfo == null) {
                return;
            }
            ZMLog.d(TAG, "accept() called with: windowLayoutInfo = [" + windowLayoutInfo + "]");
            // Commands already arrive on the main looper through mMainExecutor, so runOnUiThread
            // runs this at once; the foldable layout is updated before the half-folded flag is
            // derived.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mFoldableLayout != null) {
                        mFoldableLayout.updateWindowLayout(windowLayoutInfo);
                    }
                    onWindowLayoutChanged(windowLayoutInfo);
                }
            });
        }
    };

    /**
     * Marks the view model provider as recreating only on a successful join or leave, but reports
     * the end of the switch to the GR state info in every non-null case.
     */
    private Observer<JoinLeaveBackstageResult> mJoinLeaveBackstageObserver = new Observer<JoinLeaveBackstageResult>() {
        @Override
        public void onChanged(@Nullable JoinLeaveBackstageResult zmMoveGrResultInfo) {
            if (zmMoveGrResultInfo == null) {
                ZmExceptionDumpUtils.throwNullPointException("JOIN_OR_LEAVE_BACKSTAGE");
                return;
            }
            ZMLog.d(TAG, "ON_JOIN_LEAVE_BACKSTAGE_RESULT ZmMoveGrResultInfo =%s", zmMoveGrResultInfo.toString());
            if (zmMoveGrResultInfo.isSuccess()) {
                ConfViewModelProvider.getInstance().setRecreating(true);
            }
            CmmGREventSink.getInstance().getJoinOrLeaveGrStateInfo().onConfUIReceiveJoinOrLeaveEnd(ZmFoldableConfActivity.this);
        }
    };

    private Observer<Boolean> mSessionBrandingResultObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean show) {
            // Passes the result value on to FeccDialogHelper with this activity's fragment
            // manager.
            FeccDialogHelper.onSessionBrandingAppearanceSet(ZmFoldableConfActivity.this.getSupportFragmentManager(), show.booleanValue());
        }
    };

    private Observer<Boolean> mReturnToConfMainObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean ignore) {
            // Closes any activity this one started for a result with request code 1001; the value
            // carried by the event is ignored.
            ZmFoldableConfActivity.this.finishActivity(1001);
        }
    };

    private Observer<Boolean> mEnterSilentModeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean isSelfEnter) {
            // Sub-activities are finished on every entry into silent mode; the dialog is shown
            // only when the entry was made by the local user.
            ZmFoldableConfActivity.this.finishSubActivities();
            if (isSelfEnter) {
                FeccDialogHelper.onSelfEnterSilentMode((Context) ZmFoldableConfActivity.this);
            }
        }
    };

    private Observer<Long> mCallErrorObserver = new Observer<Long>() {
        @Override
        public void onChanged(@Nullable Long httpCode) {
            if (httpCode == null) {
                ZmExceptionDumpUtils.throwNullPointException("mConfCallErrorObserver");
                return;
            }
            // Hands the HTTP code, unboxed to a long, to CallErrorHelper, which renders the error
            // against this activity.
            CallErrorHelper.showCallError(ZmFoldableConfActivity.this, httpCode.longValue());
        }
    };

    /**
     * Called from onCreate only on a fresh start, so a restored activity does not replay its
     * launch intent, and from onNewIntent for every later intent. Only a ZMConfIntentWrapper under
     * the "confintent" extra is acted on; any other extra is ignored silently.
     */
    private void doIntent(Intent intent) {
        ZMLog.d(TAG, "doIntent");
        if (intent == null) {
            return;
        }
        Parcelable parcelableExtra = intent.getParcelableExtra("confintent");
        if (parcelableExtra instanceof ZMConfIntentWrapper) {
            ZMConfIntentWrapper zMConfIntentWrapper = (ZMConfIntentWrapper) parcelableExtra;
            if (mConfViewModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("doIntent");
                return;
            }
            ConfActivityModel confActivityModel = (ConfActivityModel) mConfViewModel.getModel(ConfActivityModel.class.getName());
            if (confActivityModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("doIntent");
            } else {
                zMConfIntentWrapper.doIntent(confActivityModel);

            }
        }
    }

    /**
     * Silent mode is checked before present-room mode, so silent wins when both hold, and neither
     * path touches the toolbar or the rejoin panel. Otherwise the toolbar is hidden, the rejoin
     * panel is removed, the view switches to CONF_VIEW and the state model is notified, in that
     * order.
     */
    private void onConfSessionReady() {
        ZMLog.i(TAG, " isInSilentMode=%b", Boolean.valueOf(MeetingUtils.isInSilentMode()));
        if (MeetingUtils.isInSilentMode()) {
            switchViewTo(ZmConfViewMode.SILENT_VIEW);
            return;
        }
        if (MeetingUtils.isInPresentRoomMode()) {
            switchViewTo(ZmConfViewMode.PRESENT_ROOM_LAYER);
            return;
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.updateToolbar(false);
        } else {
            ZmExceptionDumpUtils.throwNullPointException("onConfSessionReady");
        }
        ContentContainer.removePanel(mRootLayout, R.id.dynamicRejoinPanel);
        if (mConfViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException(TAG + " onConfSessionReady");
            return;
        }
        switchViewTo(ZmConfViewMode.CONF_VIEW);
        ConfStateModel stateModel = (ConfStateModel) mConfViewModel.getModel(ConfStateModel.class.getName());
        if (stateModel == null) {
            ZmExceptionDumpUtils.throwNullPointException(TAG + " onConfSessionReady");
            return;
        }
        stateModel.onSessionReady();
    }

    /**
     * 处理权限请求结果
     */
    private void handleRequestPermissionResult(final int requestCode,
                                               @Nullable final String[] permissions,
                                               @Nullable final int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        Boolean isCompletePermission;
        // Each permission goes first to the control layout; only when that layout is absent or
        // does not consume it does the content layout get it. The arrays are read by a shared
        // index.
        for (int i = 0; i < permissions.length; i++) {
            isCompletePermission = mMainControlLayout != null && mMainControlLayout.handleRequestPermissionResult(requestCode, permissions[i], grantResults[i]);
            if (!isCompletePermission) {
                if (mMainContentLayout != null) {
                    mMainContentLayout.handleRequestPermissionResult(requestCode, permissions[i], grantResults[i]);
                }
            }
        }
    }

    /**
     * Runs only on ROMs with immersed mode. The status bar height is added to the top padding only
     * in portrait. Example with 1 dp equal to 2 px and a 48 px status bar: portrait gives 6, 58,
     * 6, 10 for left, top, right, bottom; landscape gives 6, 10, 6, 10.
     */
    private void setPaddingsForTranslucentStatus() {
        if (ZmRomUtils.isImmersedModeSupported()) {
            Objects.requireNonNull(mConfViewModel, "setPaddingsForTranslucentStatus");
            int systemStatusHeight = 0;
            if (ZmUIUtils.isPortraitMode(this)) {
                systemStatusHeight = ZmStatusBarUtils.getStatusBarHeight(this);
            }
            final int left = ZmUIUtils.dip2px(this, 3.0f);
            final int top = systemStatusHeight + ZmUIUtils.dip2px(this, 5.0f);
            final int right = left;
            final int bottom = ZmUIUtils.dip2px(this, 5.0f);
            Paddings paddings = new Paddings(left, top, right, bottom);
            ConfStateModel stateModel = (ConfStateModel) mConfViewModel.getModel(ConfStateModel.class.getName());
            if (stateModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("setPaddingsForTranslucentStatus");
                return;
            }
            stateModel.setPaddings(paddings);
            // The same Paddings object goes to the state model, the state container and the
            // control layout, so the three stay aligned.
            mStateContainer.setPaddings(paddings);
            if (mMainControlLayout != null) {
                mMainControlLayout.setPaddings(paddings);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("setPaddingsForTranslucentStatus");
            }
        }
    }

    @Override
    public void finish(boolean isShouldLeaveMeeting) {
        if (isShouldLeaveMeeting) {
            ConfModuleManager.getInstance().setShouldLeaveMeeting(true);
        }
        if (mConfViewModel != null) {
            AudioVideoViewModel avViewModel = (AudioVideoViewModel) mConfViewModel.getModel(AudioVideoViewModel.class.getName());
            if (avViewModel != null && avViewModel.getMeetingSettings().isMbCloseOnLeaveMeeting()) {
                ZmAppUtils.moveTaskToBack(this, true);
            }
        }
        finishSubActivities();
        super.finish();
    }

    @Override
    protected void finishSubActivities() {
        boolean bNeedFinish = false;
        if (mConfViewModel != null) {
            ConfActivityModel confActivityModel = (ConfActivityModel) mConfViewModel.getModel(ConfActivityModel.class.getName());
            if (confActivityModel != null) {
                bNeedFinish = confActivityModel.isNeedFinishSubActivities();
            } else {
                ZmExceptionDumpUtils.throwNullPointException("finishSubActivities");
            }
        }
        FeccDialogHelper.finishSubActivities(this, bNeedFinish);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZMLog.d(TAG, "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode + "  data:" + data);
        if (mMainContentLayout != null && mMainContentLayout.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBeforeConfUIRecreate() {
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) lifecycle;
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        } else {
            ZmExceptionDumpUtils.throwRuntimeException(new ClassCastException("onBeforeConfUIRecreate lifecycle=" + lifecycle));
        }
        // Resume again if the recreated conf UI has not arrived in time.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // This timeout report is made every time the 3000 ms pass; only the resume step
                // below depends on the activity still being active. onDestroy drops this runnable
                // if it has not yet run.
                CmmGREventSink.getInstance().getJoinOrLeaveGrStateInfo().onConfUICreateTimeOut();
                if (isActive()) {
                    Lifecycle lifecycle = getLifecycle();
                    if (lifecycle instanceof LifecycleRegistry) {
                        LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) lifecycle;
                        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    }
                }
            }
        }, 3000);
    }

    @Override
    protected void onClickLeave() {
        if (mConfViewModel != null) {
            if (TipHelper.handleBackPressed(getSupportFragmentManager())) {
                return;
            }
            LeaveConfModel leaveConfModel = (LeaveConfModel) mConfViewModel.getModel(LeaveConfModel.class.getName());
            if (leaveConfModel == null) {
                ZmExceptionDumpUtils.throwNullPointException("onBackPressed");
                return;
            }
            GatedMutableLiveData gatedMutableLiveData = leaveConfModel.getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL);
            Objects.requireNonNull(gatedMutableLiveData, "onBackPressed");
            gatedMutableLiveData.setValue(Boolean.TRUE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RemoteControlViewModel remoteControlViewModel = (RemoteControlViewModel) ConfViewModelProvider.getInstance().getViewModel(this, RemoteControlViewModel.class.getName());
        if (null != remoteControlViewModel) {
            remoteControlViewModel.updateState(0);
        }
        updateSystemStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check fails, onCreate returns before any view or view model is set up, so
        // later callbacks meet null fields and an unset mConfServiceSet.
        if (!FeccDialogHelper.checkConfActivity(this)) {
            return;
        }
        // Tablets, as ZmDeviceUtils detects them, get their own layout; both layouts must provide
        // the ids that initView looks up.
        final int resId = ZmDeviceUtils.isTabletNew(this) ? R.layout.activity_foldable_conf_tablet : R.layout.activity_foldable_conf;
        setContentView(resId);
        // initView must come first: initData ends in updateUIStatus and switchViewTo, and
        // switchViewTo throws when either main layout is still null.
        initView();
        initData();
        VideoBoxApplication videoBoxApplication = VideoBoxApplication.getNonNullInstance();
        videoBoxApplication.setConfUIPreloaded(false);
        // Installs a fresh conference service on the application and records that, so onDestroy
        // can undo it.
        videoBoxApplication.setConfService(new ZmConfServiceImpl());
        mConfServiceSet = true;
        if (savedInstanceState == null) {
            doIntent(getIntent());
        }
        // On tablets UiSettingsUtils is turned off.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            UiSettingsUtils.setEnabled(false);
        }
        updateSystemStatusBar();
        // Created last; the lifecycle calls onStart after onCreate, and onStart then registers the
        // listener with it.
        mWindowInfoHelper = new WindowInfoHelper(WindowInfoTracker.getOrCreate(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The conference screen is gone: the main process no longer reaches its service.
        if (mConfServiceSet) {
            VideoBoxApplication.getNonNullInstance().setConfService(null);
        }
        // A null token removes every pending runnable and message, including the delayed resume
        // from onBeforeConfUIRecreate and any delayed toolbar hide.
        mHandler.removeCallbacksAndMessages(null);
        this.mConfUiProxy.release();
        mLiveDataHub.clear();
        if (mConfViewModel != null) {
            getLifecycle().removeObserver(mConfViewModel);
        }

        ConfSessionHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (mMainContentLayout != null && mMainContentLayout.onKeyDown(keyCode, event)) {
            return true;
        }

        if (mMainControlLayout != null && mMainControlLayout.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        ZMLog.i(TAG, "onNewIntent, action=%s", intent.getAction());
        doIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @Nullable final String[] permissions,
                                           @Nullable final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        requestPendingPermission();

        // The queued action casts the UI element it receives back to this activity and routes the
        // results to the two layouts through handleRequestPermissionResult.
        getNonNullEventTaskManagerOrThrowException().push(new EventAction() {
            @Override
            public void run(IUIElement iuiElement) {
                ((ZmFoldableConfActivity) iuiElement).handleRequestPermissionResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateWaitingLeaveGrDialog();

        finishSubActivities();
        if (mConfViewModel != null) {
            ConfActivityModel confActivityModel = (ConfActivityModel) mConfViewModel.getModel(ConfActivityModel.class.getName());
            if (confActivityModel != null) {
                confActivityModel.setPaused(false);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("onResume");
            }
        }
        // The cloud document panel is looked up on every resume because it may not exist in the
        // current layout; it mirrors the activity's resume and pause.
        com.belrozo.annotate.ZmCloudDocumentView cloudDocumentView = findViewById(R.id.panelCloudDocument);
        if (cloudDocumentView != null) {
            cloudDocumentView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWindowInfoHelper != null) {
            mWindowInfoHelper.addWindowLayoutInfoListener(this, mMainExecutor, mWindowLayoutInfoConsumer);
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWindowInfoHelper != null) {
            mWindowInfoHelper.removeWindowLayoutInfoListener(mWindowLayoutInfoConsumer);
        }
        if (mMainControlLayout != null) {
            mMainControlLayout.onActivityStop();
        }
        // The state container is told about the stop after the layout listener is removed and the
        // control layout is notified.
        mStateContainer.onActivityStop();
    }

    @Override
    public void performDialogAction(int type, int action, Bundle args) {
        if (type == 0) {
            if (action == AlertDialog.BUTTON_POSITIVE) {
                // 点击同意
                ConfInstManager.getInstance().getConfStatus().confirmGDPR(true);
            } else if (action == AlertDialog.BUTTON_NEGATIVE) {
                // 点击隐私协议
                if (args != null) {
                    String termsUrl = args.getString("args_terms_url");
                    String privacyUrl = args.getString("args_privacy_url");
                    // The terms dialog opens only when both URLs are present and non-empty;
                    // otherwise the negative button does nothing.
                    if (!ZmStringUtils.isEmptyOrNull(termsUrl)
                            && !ZmStringUtils.isEmptyOrNull(privacyUrl)) {
                        TermsDialogHelper.showTermsDialog(this, 1, 3, termsUrl, privacyUrl);
                    }
                }
            }
        } else if (type == 1) {
            if (action == AlertDialog.BUTTON_POSITIVE) {
                // 点击同意
                ConfInstManager.getInstance().getConfStatus().confirmGDPR(true);
            } else if (action == AlertDialog.BUTTON_NEGATIVE) {
                // 点击不同意
                ConfInstManager.getInstance().getConfStatus().confirmGDPR(false);
            }
        }
    }

    @Override
    public void updateSystemStatusBar() {
        boolean bLandscapeMode = ZmUIUtils.isLandscapeMode(getApplicationContext());
        if (bLandscapeMode) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(
                    ~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setPaddingsForTranslucentStatus();
    }

    /**
     * Shows at most one dialog: it is created only when none is held, and the tag matches the
     * lookup in initView so a restored dialog is reused rather than shown twice. Once the wait
     * ends, the dialog is dismissed and the reference dropped.
     */
    private void updateWaitingLeaveGrDialog() {
        if (MeetingUtils.isWaitingLeaveGr()) {
            if (mWaitingLeaveGrDialog == null) {
                mWaitingLeaveGrDialog = WaitingLeaveGrDialog.newInstance();
                mWaitingLeaveGrDialog.show(getSupportFragmentManager(), "com.belrozo.videobox.conference.ui.dialog.ZmWaitingLeaveGRDialog");
            }
        } else {
            if (mWaitingLeaveGrDialog != null) {
                mWaitingLeaveGrDialog.dismiss();
            }
            mWaitingLeaveGrDialog = null;
        }
    }

    private boolean isSensorOrientationEnabled() {
        // Returns true in every case, so every orientation request guarded by this method runs.
        return true;
    }

    private void initData() {
        // On a null view model, nothing is registered and no live data is observed; the UI stays
        // as initView left it.
        mConfViewModel = ConfViewModelProvider.getInstance().getConfViewModel(this);
        if (mConfViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("initData mConfMainViewModel is null");
            return;
        }
        // Makes the view model a lifecycle observer so it follows this activity; onDestroy removes
        // it again.
        getLifecycle().addObserver(mConfViewModel);
        ConfSessionHelper.register(this);
        this.mConfUiProxy.attach(this);

        // Observers go in before the ready callback, so updateUIStatus has already run once with
        // false before the ready path calls it with true.
        initLiveData();
        FeccDialogHelper.runWhenConfUIReady(this, new Runnable() {
            public void run() {
                updateUIStatus(true);
                ConfSessionHelper.onConfUIShown();
                // A pending action is run only when the module reports one at index zero or above.
                if (ConfModuleManager.getInstance().getPendingAction() >= 0) {
                    ConfModuleManager.getInstance().runPendingAction();
                }
                if (ConfSessionHelper.isSwitching()) {
                    // While the session helper is switching, overridePendingTransition(0, 0) turns
                    // off the activity transition animation.
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    private void initLiveData() {
        // Each entry maps a conference live-data type to the observer that handles it; the hub
        // below subscribes them all with this activity passed twice.
        HashMap<ZmConfLiveDataType, Observer> liveDataHandlers = new HashMap<>();
        liveDataHandlers.put(ZmConfLiveDataType.PIP_REQUEST_PERMISSION, new Observer<ZMRequestPermissionWrapper>() {
            @Override
            public void onChanged(@Nullable ZMRequestPermissionWrapper zmRequestPermissionWrapper) {
                if (zmRequestPermissionWrapper == null) {
                    ZmExceptionDumpUtils.throwNullPointException("mPipPermisstionRequestObserver");
                    return;
                }
                ZMLog.d(TAG, "mPipPermisstionRequestObserver", zmRequestPermissionWrapper.toString());
                // The permission and request code come from the wrapper; the result later comes
                // back through onRequestPermissionsResult.
                requestPermission(zmRequestPermissionWrapper.getPermission(), zmRequestPermissionWrapper.getRequestCode(), 500);
            }
        });

        // Re-applies the full UI state; the Boolean says whether the current toolbar visibility
        // should be kept.
        liveDataHandlers.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean keepToolbarStatus) {
                if (mConfViewModel == null) {
                    return;
                }
                if (keepToolbarStatus == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPDATE_UI_STATUS");
                    return;
                }
                updateUIStatus(keepToolbarStatus);
            }
        });

        // Forwards conference readiness to the audio/video view model; the event's value is not
        // read.
        liveDataHandlers.put(ZmConfLiveDataType.CONF_READY, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean o) {
                if (mConfViewModel == null) {
                    return;
                }
                AudioVideoViewModel audioVideoViewModel = (AudioVideoViewModel) mConfViewModel.getModel(AudioVideoViewModel.class.getName());
                if (audioVideoViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CONF_READY");
                    return;
                }

                audioVideoViewModel.onConfReady();
            }
        });

        // The event's value is not read; updateWaitingLeaveGrDialog checks the meeting state
        // itself.
        liveDataHandlers.put(ZmConfLiveDataType.ON_WAITING_LEAVE_GR_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isWatingLeaveGr) {
                ZMLog.d(TAG, "onChanged: ON_WAITING_LEAVE_GR_CHANGED");
                updateWaitingLeaveGrDialog();
            }
        });

        liveDataHandlers.put(ZmConfLiveDataType.CONF_SESSION_READY, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean obj) {
                onConfSessionReady();
            }
        });

        // A null mode is ignored.
        liveDataHandlers.put(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE, new Observer<ZmConfViewMode>() {
            @Override
            public void onChanged(@Nullable ZmConfViewMode zmConfViewMode) {
                if (zmConfViewMode != null) {
                    switchViewTo(zmConfViewMode);
                }
            }
        });

        // A user UI event may carry a view mode, a toolbar reset, or both; the mode is applied
        // first, then the toolbar is hidden.
        liveDataHandlers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(@Nullable UserUiEvent event) {
                Objects.requireNonNull(event, "ON_USER_UI_EVENTS");
                ZmConfViewMode mode = event.getViewMode();
                if (mode != null) {
                    ZmFoldableConfActivity.this.switchViewTo(mode);
                }
                if (event.isResetToolbar()) {
                    if (mMainControlLayout != null) {
                        mMainControlLayout.updateToolbar(false);
                    } else {
                        ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    }
                }
            }
        });

        // MOCK_FODLABLE
        liveDataHandlers.put(ZmConfLiveDataType.MOCK_FODLABLE, new Observer<Boolean>() {
            // Builds a WindowLayoutInfo from ZmFoldableUtils for the requested fold flag and sends
            // it down the same path as real window updates, so the fold handling can be exercised
            // on any device.
            @Override
            public void onChanged(@Nullable Boolean isFoldabled) {
                Objects.requireNonNull(isFoldabled, "MOCK_FODLABLE");
                VideoBoxApplication videoBoxApplication = VideoBoxApplication.getNonNullInstance();
                WindowLayoutInfo windowLayoutInfo = ZmFoldableUtils.getWindowLayoutInfo(videoBoxApplication, isFoldabled);
                if (windowLayoutInfo == null) {
                    return;
                }
                ZMLog.d(TAG, "onChanged: MOCK_FODLABLE windowLayoutInfo: " + windowLayoutInfo.toString());
                if (mFoldableLayout != null) {
                    mFoldableLayout.updateWindowLayout(windowLayoutInfo);
                }
                onWindowLayoutChanged(windowLayoutInfo);
            }
        });


        // These observers go through the hub with this activity; the ones below use
        // observeForeverGated and are recorded in the hub so that clear() in onDestroy detaches
        // them.
        mLiveDataHub.addConfLiveDataObservers(this, this, liveDataHandlers);
        // The map-based observers above are added even without a view model, but the direct
        // live-data subscriptions below need one.
        if (mConfViewModel == null) {
            return;
        }
        GatedMutableLiveData selfForceEnterLiveData = mConfViewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.CONF_ENTER_SILENT_MODE);
        if (selfForceEnterLiveData != null) {
            mLiveDataHub.register(selfForceEnterLiveData, selfForceEnterLiveData.observeForeverGated(mEnterSilentModeObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("initLiveData");
        }

        GatedMutableLiveData returnToConfMainLiveData = mConfViewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.RETURN_TO_CONF_MAIN);
        if (returnToConfMainLiveData != null) {
            mLiveDataHub.register(returnToConfMainLiveData, returnToConfMainLiveData.observeForeverGated(mReturnToConfMainObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("initLiveData");
        }

        GatedMutableLiveData callErrorLiveData = mConfViewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.PT_CUSTOM_EVENT_CALL_ERROR);
        if (callErrorLiveData != null) {
            mLiveDataHub.register(callErrorLiveData, callErrorLiveData.observeForeverGated(mCallErrorObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("initLiveData");
        }

        GatedMutableLiveData joinOrLeaveGrResultLiveData = mConfViewModel.getLiveDataCenter().getUICmdLiveData(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT);
        if (joinOrLeaveGrResultLiveData != null) {
            mLiveDataHub.register(joinOrLeaveGrResultLiveData, joinOrLeaveGrResultLiveData.observeForeverGated(mJoinLeaveBackstageObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("initLiveData");
        }

        GatedMutableLiveData sessionBrandingResultLiveData = mConfViewModel.getLiveDataCenter().getUICmdLiveData(ZmConfUICmdType.ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT);
        if (sessionBrandingResultLiveData != null) {
            mLiveDataHub.register(sessionBrandingResultLiveData, sessionBrandingResultLiveData.observeForeverGated(mSessionBrandingResultObserver));
        } else {
            ZmExceptionDumpUtils.throwNullPointException("initLiveData");
        }

        // Observer for conference command 1, which logs as a host change; unlike the other
        // registrations, a missing live data is skipped without a report.
        GatedMutableLiveData hostChangeLiveData = mConfViewModel.getLiveDataCenter().getConfCmdLiveData(1);
        if (hostChangeLiveData != null) {
            mLiveDataHub.register(hostChangeLiveData, hostChangeLiveData.observeForeverGated(new Observer<RenderDataEvent>() {
                @Override
                public void onChanged(@Nullable RenderDataEvent event) {
                    ZMLog.d(TAG, "onChanged: CMD_HOST_CHANGED");
                    if (event == null) {
                        ZmExceptionDumpUtils.throwNullPointException("mConfCallErrorObserver");
                        return;
                    }
                    Activity resumeAct = ZMActivity.getFrontActivity();
                    // The front activity is finished only when it is a ZmPollingActivity and the
                    // event involves the local user; any other front activity is left alone.
                    if (!MeetingUtils.isMyselfInvolved(event) || !(resumeAct instanceof ZmPollingActivity)) {
                        return;
                    }
                    resumeAct.finish();
                }
            }));
        }


        // Same handling for conference command 50, which logs as a co-host assignment.
        GatedMutableLiveData assignCoHostLiveData = mConfViewModel.getLiveDataCenter().getConfCmdLiveData(50);
        if (assignCoHostLiveData != null) {
            mLiveDataHub.register(assignCoHostLiveData, assignCoHostLiveData.observeForeverGated(new Observer<RenderDataEvent>() {
                @Override
                public void onChanged(@Nullable RenderDataEvent event) {
                    ZMLog.d(TAG, "onChanged: CMD_USER_ASSIGNCOHOST");
                    if (event == null) {
                        ZmExceptionDumpUtils.throwNullPointException("mConfCallErrorObserver");
                        return;
                    }
                    Activity resumeAct = ZMActivity.getFrontActivity();
                    if (!MeetingUtils.isMyselfInvolved(event) || !(resumeAct instanceof ZmPollingActivity)) {
                        return;
                    }
                    resumeAct.finish();
                }
            }));
        }

        // First pass of the UI state with the toolbar not kept; the ready callback in initData
        // runs it again with true.
        updateUIStatus(false);
    }

    private void initView() {
        // The content and control layouts come from start_layout and end_layout, the two sides of
        // the foldable layout.
        mRootLayout = findViewById(R.id.rootLayout);
        mMainControlLayout = findViewById(R.id.end_layout);
        mMainContentLayout = findViewById(R.id.start_layout);
        mFoldableLayout = findViewById(R.id.fodable_layout);
        if (mRootLayout != null) {
            mContainerManager.init(mRootLayout);
        } else {
            ZmExceptionDumpUtils.throwNullPointException("initView");
        }

        // After recreation the fragment manager may still hold the waiting-leave dialog;
        // re-attaching it keeps updateWaitingLeaveGrDialog from showing a second one.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("com.belrozo.videobox.conference.ui.dialog.ZmWaitingLeaveGRDialog");
        if (fragment instanceof ZMDialogFragment) {
            mWaitingLeaveGrDialog = (WaitingLeaveGrDialog) fragment;
        }
    }

    /**
     * Rebuilds the screen from ConfUiState in this order: notification, toolbar, rejoin panel,
     * banner, view mode, then the control layout's own state.
     */
    private void updateUIStatus(boolean keepToolbarStatus) {
        NotificationMgr.updateConfNotification();
        if (mConfViewModel == null) {
            throw new NullPointerException("ZmFoldableConfActivity updateUIStatus "
                    + "keepToolbarStatus=%" + keepToolbarStatus);
        }
        // The state model is read through its PipBaseModel type, which supplies getUiState.
        PipBaseModel pipModel = (ConfStateModel) mConfViewModel.getModel(ConfStateModel.class.getName());
        if (pipModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("updateUIStatus");
            return;
        }
        ConfUiState uiState = pipModel.getUiState();
        if (mMainControlLayout != null) {
            if (uiState.isToolbarShown()) {
                mMainControlLayout.updateToolbar(true);
            } else {
                mMainControlLayout.updateToolbar(false);
            }
        } else {
            ZmExceptionDumpUtils.throwNullPointException("updateUIStatus");
        }

        // The rejoin panel is added with its title and message when the state asks for it and
        // removed otherwise, so repeated calls follow the state both ways.
        if (uiState.isShowRejoinPanel()) {
            ViewGroup rootView = ContentContainer.addPanel(this, mRootLayout, R.id.dynamicRejoinPanel, R.layout.zm_dynamic_rejoin_panel);
            if (rootView != null) {
                updateRejoinPanel(rootView, uiState.getRejoinTitle(), uiState.getRejoinMessage());
            }
        } else {
            ContentContainer.removePanel(mRootLayout, R.id.dynamicRejoinPanel);
        }

        ConfUiState.Banner banner = uiState.getBanner();
        // A banner is shown only when the state carries one; no banner means nothing is hidden
        // here.
        if (banner != null) {
            mContainerManager.showBanner(banner.getBannerId(), banner.getBannerValue());
        }

        // switchViewTo may change the toolbar again, so updateToolbar above is not always the
        // final toolbar state.
        switchViewTo(uiState.getViewMode());

        if (mMainControlLayout != null) {
            mMainControlLayout.updateUIStatus(this, uiState, keepToolbarStatus);
        }
    }

    /**
     * Each mode sets content visibility, the state panel and orientation. Every mode but CONF_VIEW
     * dismisses open bottom sheets while the activity is active. The mode is then recorded in
     * ConfStateModel, except on the early return for a missing CallConnectingModel.
     */
    private void switchViewTo(ZmConfViewMode mode) {
        ZMLog.d(TAG, "switchViewTo mode=%s isConnected=%b", mode.name(), ConfInstManager.getInstance().getConfStatus().isConfConnected());
        // Both layouts are required for every mode, so this throws instead of reporting.
        if (mMainContentLayout == null
                || mMainControlLayout == null) {
            throw new NullPointerException("switchViewTo");
        }
        if (mode == ZmConfViewMode.VERIFYING_MEETING_VIEW) {
            mMainContentLayout.showContent(false);
            showConfViewState(false, R.layout.zm_conf_state_preparing_panel);
        } else if (mode == ZmConfViewMode.WAITING_JOIN_VIEW) {
            // Waiting for the host hides the toolbar and content, shows the waiting panel and lets
            // the sensor pick the orientation.
            mMainControlLayout.updateToolbar(false);
            mMainContentLayout.showContent(false);
            showConfViewState(false, R.layout.zm_conf_state_waiting_host_join);
            if (isSensorOrientationEnabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else if (mode == ZmConfViewMode.CALL_CONNECTING_VIEW) {
            mMainControlLayout.updateToolbar(false);
            // Narrow displays are locked to portrait while connecting. Example: a 360 dp minimum
            // width is below 500, so portrait is requested; at 600 dp the orientation is left as
            // is.
            if (ZmUIUtils.getDisplayMinWidthInDip(this) < 500.0f) {
                if (isSensorOrientationEnabled()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Without a view model the defaults apply: the state panel is shown and the sender
            // content is hidden.
            boolean isShowStateView = true;
            boolean isShowSenderView = false;
            if (mConfViewModel != null) {
                CallConnectingModel callConnectingModel = (CallConnectingModel) mConfViewModel.getModel(CallConnectingModel.class.getName());
                if (callConnectingModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CALL_CONNECTING_VIEW");
                    // This return skips the bottom-sheet dismissal and the mode recording below.
                    return;
                }
                isShowSenderView = callConnectingModel.isShowContentView();
                isShowStateView = callConnectingModel.isShowStateView();
            }
            mMainContentLayout.showContent(isShowSenderView);
            // When both are shown, the state panel is laid out with the content view visible.
            if (isShowStateView) {
                showConfViewState(isShowSenderView, R.layout.zm_conf_state_call_connecting);
            }
        } else if (mode == ZmConfViewMode.PRESENT_ROOM_LAYER) {
            // The present-room panel leaves the toolbar and orientation unchanged.
            showConfViewState(false, R.layout.zm_conf_state_present_room);
        } else if (mode == ZmConfViewMode.SILENT_VIEW) {
            if (isSensorOrientationEnabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            mMainContentLayout.showContent(false);
            showConfViewState(false, R.layout.zm_conf_state_silent_panel);
        } else if (mode == ZmConfViewMode.CONF_VIEW) {
            ZMLog.d(TAG, "switchViewTo mConfView");
            // The toolbar is shown while not connected and hidden once connected; the sensor
            // orientation is requested only after connection.
            if (!ConfInstManager.getInstance().getConfStatus().isConfConnected()) {
                mMainControlLayout.updateToolbar(true);
            } else {
                mMainControlLayout.updateToolbar(false);
            }
            // Passes -1 instead of a state layout resource id, with the content view visible.
            showConfViewState(true, -1);
            mMainContentLayout.showContent(true);

            if (isSensorOrientationEnabled()) {
                if (ConfInstManager.getInstance().getConfStatus().isConfConnected()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            // The window background is set to black only in CONF_VIEW; the other modes leave it
            // unchanged.
            getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        }
        if (mode != ZmConfViewMode.CONF_VIEW) {
            if (isActive()) {
                BottomSheetHelper.dismissAll(getSupportFragmentManager());
            }
        }
        if (mConfViewModel != null) {
            ConfStateModel stateModel = (ConfStateModel) mConfViewModel.getModel(ConfStateModel.class.getName());
            if (stateModel != null) {
                stateModel.setConfViewMode(mode);
            } else {
                ZmExceptionDumpUtils.throwNullPointException("switchViewTo");
            }
        } else {
            ZmExceptionDumpUtils.throwNullPointException("switchViewTo");
        }
    }

    /**
     * The content view uses GONE rather than INVISIBLE, so the state panel can take its space; the
     * state panel itself needs the root layout.
     */
    private void showConfViewState(boolean isShowContentView, int stateLayout) {
        ZMLog.d(TAG, "showConfViewState isShowContentView=%b, stateLayout=%d", isShowContentView, stateLayout);
        if (mMainContentLayout != null) {
            mMainContentLayout.setVisibility(isShowContentView ? View.VISIBLE : View.GONE);
        }
        if (mRootLayout == null) {
            return;
        }
        mStateContainer.showStateLayout(this, mRootLayout, stateLayout);
    }

    /**
     * The title and message are string resource ids, and both text views must exist in the rejoin
     * panel layout.
     */
    private void updateRejoinPanel(@NonNull View view, int title, int message) {
        TextView txtTitle = view.findViewById(R.id.txtRejoinMsgTitle);
        TextView txtMessage = view.findViewById(R.id.txtRejoinMsgMessage);
        txtTitle.setText(title);
        txtMessage.setText(message);
        ViewGroup content = mRootLayout;
        Objects.requireNonNull(content, "updateRejoinPanel");
        // A prepare panel is present only in some states; when it is missing, only the texts are
        // updated.
        View preparePanel = content.findViewById(R.id.confStatePreparePanel);
        if (preparePanel == null) {
            return;
        }
        View topbar = preparePanel.findViewById(R.id.topbar);
        if (topbar != null) {
            // INVISIBLE hides the prepare panel's top bar while keeping its space, so the layout
            // beneath does not shift.
            topbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the first display feature is examined: it sets the flag only when it is a
     * FoldingFeature in HALF_OPENED state. Example: an empty list or a FLAT fold gives false; a
     * half-open fold gives true.
     */
    private void onWindowLayoutChanged(@NonNull WindowLayoutInfo windowLayoutInfo) {
        List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
        boolean isHalfFoldable = false;
        if (!displayFeatures.isEmpty() && displayFeatures.get(0) instanceof FoldingFeature) {
            FoldingFeature foldingFeature = (FoldingFeature) displayFeatures.get(0);
            isHalfFoldable = (foldingFeature.getState() == FoldingFeature.State.HALF_OPENED);
        }
        // The flag goes to the audio/video view model fetched from the provider for this activity;
        // nothing is stored when that model is missing.
        AudioVideoViewModel audioVideoViewModel = (AudioVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(this, AudioVideoViewModel.class.getName());
        if (audioVideoViewModel != null) {
            audioVideoViewModel.setHalfFolded(isHalfFoldable);
        }
    }

    @Override
    public void refreshToolbar() {
        if (mMainControlLayout != null) {
            mMainControlLayout.updateToolbar(true);
        }
    }

    @Override
    public void hideToolbarDelayed(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMainControlLayout != null) {
                    mMainControlLayout.updateToolbar(false);
                }
            }
        }, delay);
    }

    @Override
    public int getToolbarHeight() {
        // Reports 0 while the control layout is absent.
        return mMainControlLayout == null ? 0 : mMainControlLayout.getToolbarHeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume for the cloud document panel, which may be absent from the layout.
        com.belrozo.annotate.ZmCloudDocumentView cloudDocumentView = findViewById(R.id.panelCloudDocument);
        if (cloudDocumentView != null) {
            cloudDocumentView.onPause();
        }
    }

    /**
     * Leaving the screen during a meeting hands the meeting over to the picture-in-picture screen,
     * unless one is already there.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The meeting is checked on the default conference instance, and an existing
        // picture-in-picture activity is found by class name through ZmActivityLifecycleMgr.
        if (ConfInstManager.getInstance().getDefaultConfInst().isConfConnected()
                && ZmActivityLifecycleMgr.getInstance().getActivity(ZmConfPipActivity.class.getName()) == null) {
            startActivity(new Intent(this, ZmConfPipActivity.class));
        }
    }
}

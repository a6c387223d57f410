/*
 * Shows a user's shared content alongside the active user's video and a thumbnail, and hands
 * touches on the shared content to a remote-control scene view model. Conference live-data and
 * command observers feed that view model, which refreshes the scene and calls back into three
 * callback adapters registered with its UI registry. Each adapter routes the call to a render-view
 * proxy that drives one on-screen view. registerUIs attaches views to proxies and registers the
 * adapters, onRealResume binds the proxies to live data, onRealPause clears that data and stops
 * rendering, and unRegisterUIs detaches and releases everything. The view model is looked up
 * afresh on each use, and each step returns early when it is absent.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.conference.ui.view.share.ZmNewShareView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ActiveVideoViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ShareRenderViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ThumbnailRenderViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ContentUICallbackWithBase;
import com.belrozo.videobox.conference.viewmodel.model.scene.RemoteControlSceneViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.SceneUiRegistry;
import us.zoom.proguard.ShareRenderCallbackBase;
import us.zoom.proguard.ShareRenderInfoProxy;
import us.zoom.proguard.ShareUserInfo;
import us.zoom.proguard.VideoRenderCallbackBase;
import us.zoom.proguard.VideoUiProxy;
import us.zoom.videomeetings.R;

/**
 * Implements View.OnClickListener so that taps on any of the three render views, once registerUIs
 * sets this as their listener, toggle the toolbar.
 */
public class UserShareFragment extends BaseShareFragment implements View.OnClickListener {

    private static final String TAG = "ZmUserShareFragment";

    /**
     * Share panel set up in onViewCreated, then paused, resumed, destroyed and stopped along with
     * the fragment; it is separate from shareVideoView, which renders the content.
     */
    private ZmNewShareView shareView;

    /**
     * Renders the active user's video with the BaseVideo renderer type; it stays null when the
     * inflated layout lacks R.id.videoView, so every use is null-checked.
     */
    private ZmActiveUserVideoView activeUserVideoView;

    /**
     * Renders the shared content with the BaseShare renderer type and reports gestures on it with
     * x and y coordinates.
     */
    private ZmUserShareView shareVideoView;

    /**
     * Binds shareVideoView to render data: attached in registerUIs, bound in onRealResume, cleared
     * in onRealPause and detached in unRegisterUIs.
     */
    private ShareRenderViewProxy<ZmUserShareView> shareRenderProxy =
            new ShareRenderViewProxy<>("ZmUserShareFragment");

    /**
     * Follows the same attach, bind, clear and detach cycle as shareRenderProxy, but for
     * activeUserVideoView.
     */
    private ActiveVideoViewProxy<ZmActiveUserVideoView> activeVideoRenderProxy =
            new ActiveVideoViewProxy<>("ZmUserShareFragment");

    /**
     * Flipped by each exchangeScene call and pushed to the view model; it starts true, so the
     * first exchange sends false and the second sends true again.
     */
    private boolean isVideoExchanged = true;

    /**
     * Added to the scene's UI registry and pointed at activeVideoRenderProxy in registerUIs,
     * cleared in unRegisterUIs.
     */
    private ActiveVideoRenderCallbacks activeVideoCallbacks = new ActiveVideoRenderCallbacks();

    /**
     * Added to the registry and pointed at shareRenderProxy in registerUIs, cleared in
     * unRegisterUIs.
     */
    private ShareRenderCallbacks shareCallbacks = new ShareRenderCallbacks();

    /** The active speaker's thumbnail over the shared content, driven through its proxy. */
    private ZmThumbnailRenderView thumbnailView;

    /**
     * Attached and bound only when the layout contains thumbnailView.
     */
    private final ThumbnailRenderViewProxy<ZmThumbnailRenderView> thumbnailProxy =
            new ThumbnailRenderViewProxy<>("ZmUserShareFragment");

    /**
     * Added to the registry only when thumbnailView exists, but cleared on every unRegisterUIs
     * call.
     */
    private final ThumbnailRenderCallbacks thumbnailCallbacks = new ThumbnailRenderCallbacks();

    /**
     * Creates the fragment with an empty argument bundle; nothing in the fragment reads arguments.
     */
    public static UserShareFragment newInstance() {
        Bundle args = new Bundle();
        UserShareFragment fragment = new UserShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLiveData() {
        // Both observer sets are registered with the owner returned by
        // getFragmentViewLifecycleOwner, not with the fragment itself.
        observeConfLiveData();
        observeShareDataSize();
    }

    @Override
    protected boolean isSwitchToolbarEnabled() {
        return true;
    }

    private void observeConfLiveData() {
        // Maps four conference live-data types to observers; each observer looks up the view model
        // when a value arrives instead of keeping a reference.
        final HashMap<ZmConfLiveDataType, Observer> confObservers = new HashMap<>();
        // The Boolean value is not read: any change, null included, just refreshes the scene.
        confObservers.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isVisible) {
                RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPDATE_UI_STATUS");
                    return;
                }
                sceneViewModel.refreshScene();
            }
        });
        confObservers.put(ZmConfLiveDataType.AUTO_MY_START_VIDEO, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAutoMyStartVideo) {
                // A null value is reported and ignored; true and false lead to the same refresh.
                if (isAutoMyStartVideo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
                    return;
                }
                RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
                    return;
                }
                sceneViewModel.refreshScene();
            }
        });
        confObservers.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent value) {
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
                    return;
                }
                RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                // Unlike the other handlers, a missing view model here returns without a dump,
                // while a null event is still reported.
                if (sceneViewModel == null) {
                    return;
                }
                sceneViewModel.refreshScene();
            }
        });
        confObservers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(UserUiEvent userUiEvent) {
                if (userUiEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                // Only the event's user ids are passed on to the view model.
                sceneViewModel.onUserUiEvents(userUiEvent.getUserIds());
            }
        });
        // The map is handed over as a whole; its keys decide which live data each observer
        // watches.
        mAddOrRemoveConfLiveDataImpl.addConfLiveDataObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this),
                confObservers);

    }


    private void observeShareDataSize() {
        // Commands are keyed by integer id in a SparseArray and registered through
        // addConfCmdObservers, not by live-data type.
        final SparseArray<Observer> shareObservers = new SparseArray<>();
        // 11: video data size changed command
        shareObservers.put(11, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent value) {
                ZMLog.d(TAG, "onChanged() called with: value = [" + value + "]");
                if (value == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
                    return;
                }
                RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                // A missing view model is ignored without a dump, as in the ACTIVE_VIDEO_CHANGED
                // handler.
                if (sceneViewModel == null) {
                    return;
                }
                sceneViewModel.onVideoDataSizeChanged();
            }
        });
        mAddOrRemoveConfLiveDataImpl.addConfCmdObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this),
                shareObservers);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // A separate layout is used when the host is the picture-in-picture conference activity;
        // ids missing from a layout leave the matching field null, which every later use checks.
        int layoutId = getActivity() instanceof ZmConfPipActivity ?
                R.layout.zm_fragment_active_user_share_layout_for_pip :
                R.layout.zm_fragment_active_user_share_layout;
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View root = inflater.inflate(layoutId, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are looked up before super.onViewCreated, so they are already set if the
        // base's work reaches registerUIs or the observers that use them.
        activeUserVideoView = view.findViewById(R.id.videoView);
        shareVideoView = view.findViewById(R.id.shareVideoView);
        shareView = view.findViewById(R.id.shareView);
        thumbnailView = view.findViewById(R.id.thumbnailView);

        super.onViewCreated(view, savedInstanceState);

        if (shareVideoView != null) {
            // Gestures on the shared content go to the view model first, with coordinates as
            // reported by the share view.
            shareVideoView.setOnClickListener(new ZmUserShareView.IOnClickListener() {
                @Override
                public boolean onClick(float x, float y) {
                    RemoteControlSceneViewModel viewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                    if (viewModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onClick");
                        return false;
                    }
                    // For example, a tap that handleClick rejects toggles the toolbar and returns
                    // false, while a handled tap returns true and leaves the toolbar alone.
                    if (!viewModel.handleClick(x, y)) {
                        switchToolbar();
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onLongClick(float x, float y) {
                    RemoteControlSceneViewModel viewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                    if (viewModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onLongClick");
                        return false;
                    }
                    // The result is the view model's answer alone; unlike onClick, nothing local
                    // happens when it is false.
                    return viewModel.handleLongClick(x, y);
                }

                @Override
                public boolean onDoubleClick(float x, float y) {
                    RemoteControlSceneViewModel viewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                    if (viewModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onDoubleClick");
                        return false;
                    }
                    return viewModel.handleDoubleClick(x, y);
                }

                @Override
                public boolean onDoubleDragging(float dx1, float dy1, float dx2, float dy2) {
                    RemoteControlSceneViewModel viewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                            .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
                    if (viewModel == null) {
                        ZmExceptionDumpUtils.throwNullPointException("onDoubleDragging");
                        return false;
                    }
                    // The two pairs of drag deltas are forwarded in the order received; this
                    // fragment does not interpret them.
                    return viewModel.handleDoubleDragging(dx1, dy1, dx2, dy2);
                }
            });
        }
        if (activeUserVideoView != null) {
            // Any tap on the active user's video toggles the toolbar and reports the tap as
            // consumed.
            activeUserVideoView.setOnClickListener(new ZmActiveUserVideoView.IOnClickListener() {
                @Override
                public boolean onClick(float x, float y) {
                    switchToolbar();
                    return true;
                }
            });
        }
        if (shareView != null) {
            // The view lifecycle owner is passed so shareView can observe data for the life of
            // this view.
            shareView.initView(false, getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this));
        }
    }

    @Override
    protected void onRealPause() {
        // Live data is cleared before the views stop running, in the same order for all three
        // render paths; views are only stopped here and are released later in unRegisterUIs.
        super.onRealPause();
        if (shareView != null) {
            shareView.pause();
        }
        shareRenderProxy.clearLiveData();
        activeVideoRenderProxy.clearLiveData();
        if (activeUserVideoView != null) {
            activeUserVideoView.stopRunning(false);
        }
        if (shareVideoView != null) {
            shareVideoView.stopRunning(false);
        }
        thumbnailProxy.clearLiveData();
        if (thumbnailView != null) {
            thumbnailView.stopRunning(false);
        }
    }

    @Override
    public void onRealResume() {
        if (shareView != null) {
            shareView.resume();
        }
        // The current scene is reported to ConfSceneModel; a missing model skips this without a
        // dump, unlike the activity check below.
        ConfSceneModel sceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ConfSceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.updateSceneInfo(
                    new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(2, null))
            );
        }
        FragmentActivity activity = getActivity();
        // Without an activity no proxy is bound and super.onRealResume is skipped as well, so the
        // base resume work does not run either.
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("onResumeView");
            return;
        }
        // Each resume rebinds the proxies whose live data onRealPause cleared.
        shareRenderProxy.bind(activity, getViewLifecycleOwner());
        activeVideoRenderProxy.bind(activity, getViewLifecycleOwner());
        super.onRealResume();
        // The thumbnail's proxy binds once registerUIs has attached its view.
        if (thumbnailView != null) {
            thumbnailProxy.bind(activity, getViewLifecycleOwner());
        }
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, then shareView is destroyed and stopped, and finally the
        // view model hears that its view is gone; a missing view model skips only that last call.
        super.onDestroyView();
        if (shareView != null) {
            shareView.destroy();
            shareView.stop();
        }
        RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
        if (sceneViewModel == null) {
            return;
        }
        sceneViewModel.onViewDestroyed();
    }

    /**
     * a method to exchange the scene, in the active user share scene
     */
    @Override
    protected void exchangeScene() {
        ZMLog.d(TAG, "exchangeScene: ");
        // The flag flips even when the view-model lookup below fails.
        isVideoExchanged = !isVideoExchanged;
        RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
        if (sceneViewModel == null) {
            return;
        }
        sceneViewModel.setVideoExchanged(isVideoExchanged);
        // sceneRenderProxy is cleared and then rebound to the activity and view owner, so its
        // observers start again after the exchange.
        sceneRenderProxy.clearLiveData();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("onClick");
            return;
        }
        sceneRenderProxy.bind(activity, getViewLifecycleOwner());
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // shareView refreshes its layout for the new mode, then both render proxies receive the
        // mode flag.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        ZMLog.d(TAG, "onPictureInPictureModeChanged isInPictureInPictureMode=" + isInPictureInPictureMode);
        if (shareView != null) {
            shareView.refreshForPipMode();
        }
        activeVideoRenderProxy.onPipModeChanged(isInPictureInPictureMode);
        shareRenderProxy.onPipModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity; a tap on any of the three render views toggles the
        // toolbar and any other view is ignored.
        if (v == activeUserVideoView || v == shareVideoView || v == thumbnailView) {
            switchToolbar();
        }
    }

    @Override
    protected void refreshScene() {
        // Lets the base class trigger the same view-model refresh that the observers use.
        RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
        if (sceneViewModel == null) {
            return;
        }
        sceneViewModel.refreshScene();
    }

    @Override
    protected void unRegisterUIs() {
        // Undoes registerUIs: proxies are detached before their views are released, then registry
        // callbacks are cleared and the adapters emptied.
        super.unRegisterUIs();
        ZMLog.d(getTAG(), "unRegisterUIs");

        activeVideoRenderProxy.detachRenderView();
        shareRenderProxy.detachRenderView();

        if (activeUserVideoView != null) {
            activeUserVideoView.release();
        }
        if (shareVideoView != null) {
            shareVideoView.release();
        }
        thumbnailProxy.detachRenderView();
        if (thumbnailView != null) {
            thumbnailView.release();
        }
        // Cleared before the view-model lookup, so the thumbnail adapter is emptied even when that
        // lookup fails; the other two adapters are cleared only after the registry.
        thumbnailCallbacks.clear();
        RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
        if (sceneViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("unRegisterUIs");
            return;
        }
        SceneUiRegistry uiRegistry = sceneViewModel.getUiRegistry();
        // Registry callbacks are cleared before the adapters' own clear calls.
        uiRegistry.clearCallbacks();
        activeVideoCallbacks.clear();
        shareCallbacks.clear();
    }

    @Override
    protected void registerUIs() {
        // Each render view is initialised with its renderer type and attached to its proxy before
        // any adapter is registered, so a callback can reach the view through its proxy.
        super.registerUIs();
        if (activeUserVideoView != null) {
            activeUserVideoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseVideo, true, true);
            activeUserVideoView.setOnClickListener(this);
            activeVideoRenderProxy.attachRenderView(activeUserVideoView);
        }
        if (shareVideoView != null) {
            shareVideoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseShare, true, true);
            shareVideoView.setOnClickListener(this);
            shareRenderProxy.attachRenderView(shareVideoView);
        }

        RemoteControlSceneViewModel sceneViewModel = (RemoteControlSceneViewModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), RemoteControlSceneViewModel.class.getName());
        if (sceneViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("registerUIs");
            return;
        }
        SceneUiRegistry uiRegistry = sceneViewModel.getUiRegistry();
        // sceneUiCallbacks, inherited from the base class, is added only when share is available;
        // the two render adapters are always added.
        if (sceneViewModel.isShareAvailable()) {
            uiRegistry.addCallback(sceneUiCallbacks);
        }
        // Adapters are registered before setTarget is called; a callback arriving in between finds
        // a null target and returns, since every adapter method checks for one.
        uiRegistry.addCallback(activeVideoCallbacks);
        uiRegistry.addCallback(shareCallbacks);
        activeVideoCallbacks.setTarget(activeVideoRenderProxy);
        activeVideoCallbacks.setTargetV(this);
        shareCallbacks.setTarget(shareRenderProxy);
        shareCallbacks.setTargetV(this);
        if (thumbnailView != null) {
            // A tap on the thumbnail toggles the toolbar; a long press opens its user's video menu.
            thumbnailView.setOnClickListener(this);
            // The thumbnail's proxy both initialises and attaches its view in one call, where the
            // other two views are initialised here and attached separately.
            thumbnailProxy.initAndAttachRenderView(thumbnailView, false);
            uiRegistry.addCallback(thumbnailCallbacks);
            thumbnailCallbacks.setTarget(thumbnailProxy);
        }
    }

    /**
     * Routes registry callbacks to the active video proxy; each method returns quietly when no
     * target is set, and the view-handling ones also when the proxy has no render view.
     */
    private static class ActiveVideoRenderCallbacks extends
            VideoRenderCallbackBase<ActiveVideoViewProxy<ZmActiveUserVideoView>, UserShareFragment> {

        @Override
        public void onVisibilityChanged(boolean visible) {
            ActiveVideoViewProxy<ZmActiveUserVideoView> videoViewProxy = getTarget();
            if (videoViewProxy == null) {
                return;
            }
            ZmActiveUserVideoView videoView = videoViewProxy.getRenderView();
            if (videoView == null) {
                return;
            }
            videoViewProxy.setRenderEnabled(visible);
            videoView.release();
            videoView.setVisibility(View.GONE);
        }

        @Override
        public void notifyRenderChanged() {
            // The proxy is used through its VideoUiProxy type for calls that need only that
            // interface.
            VideoUiProxy uiBridge = getTarget();
            if (uiBridge == null) {
                return;
            }
            uiBridge.notifyRenderChanged();
        }

        @Override
        public void onReset() {
            ActiveVideoViewProxy<ZmActiveUserVideoView> videoViewProxy = getTarget();
            if (videoViewProxy == null) {
                return;
            }
            // Reset restarts the proxy's rendering rather than rebuilding the view.
            videoViewProxy.restartRunning();
        }

        @Override
        public void onUserInfoChanged(RenderDataEvent dataEvent) {
            ActiveVideoViewProxy<ZmActiveUserVideoView> videoViewProxy = getTarget();
            if (videoViewProxy == null) {
                return;
            }
            ZmActiveUserVideoView videoView = videoViewProxy.getRenderView();
            if (videoView == null) {
                return;
            }
            // The view is shown and re-initialised, since onVisibilityChanged and unRegisterUIs
            // release it, before the proxy takes the new user's data.
            videoView.setVisibility(View.VISIBLE);
            videoView.init(VideoBoxApplication.getNonNullInstance(),
                    VideoRenderer.Type.BaseVideo, true, true);
            videoViewProxy.setUserInfo(dataEvent);
        }

        @Override
        public void onVideoListChanged(List<ShareUserInfo> dataEvent) {
            VideoUiProxy uiBridge = getTarget();
            if (uiBridge == null) {
                return;
            }
            uiBridge.onVideoListChanged(dataEvent);
        }

        @Override
        public void onRefresh() {
            VideoUiProxy uiBridge = getTarget();
            if (uiBridge == null) {
                return;
            }
            uiBridge.onRefresh();
        }

        @Override
        public RenderDataEvent getRenderDataEvent() {
            VideoUiProxy uiBridge = getTarget();
            // Returns null when no target is set, so callers must accept a missing event.
            return uiBridge == null ? null : uiBridge.getRenderDataEvent();
        }
    }

    /**
     * Same routing as the active video adapter for the share proxy, plus the queries the scene
     * uses to handle touches on the shared content.
     */
    private static class ShareRenderCallbacks extends
            ShareRenderCallbackBase<ShareRenderViewProxy<ZmUserShareView>, UserShareFragment> {

        @Override
        public void onVisibilityChanged(boolean visible) {
            ShareRenderViewProxy<ZmUserShareView> videoViewProxy = getTarget();
            if (videoViewProxy == null) {
                return;
            }
            ZmUserShareView videoView = videoViewProxy.getRenderView();
            if (videoView == null) {
                return;
            }
            videoViewProxy.setRenderEnabled(visible);
            videoView.release();
            videoView.setVisibility(View.GONE);
        }

        @Override
        public void notifyRenderChanged() {
            // The share proxy is reached through its ShareRenderInfoProxy type for render
            // notifications and render info.
            ShareRenderInfoProxy shareRenderInfoProxy = getTarget();
            if (shareRenderInfoProxy == null) {
                return;
            }
            shareRenderInfoProxy.notifyRenderChanged();
        }

        @Override
        public long getRenderInfo() {
            ShareRenderInfoProxy shareRenderInfoProxy = getTarget();
            if (shareRenderInfoProxy != null) {
                return shareRenderInfoProxy.getRenderInfo();
            }
            // With no target the render info is 0.
            return 0;
        }

        @Override
        public void onReset() {
            ShareRenderViewProxy<ZmUserShareView> videoViewProxy = getTarget();
            if (videoViewProxy == null) {
                return;
            }
            videoViewProxy.restartRunning();
        }

        @Override
        public void onUserInfoChanged(RenderDataEvent dataEvent) {
            ShareRenderViewProxy<ZmUserShareView> videoViewProxy = getTarget();
            if (videoViewProxy == null) {
                return;
            }
            ZmUserShareView videoView = videoViewProxy.getRenderView();
            if (videoView == null) {
                return;
            }
            // Shown and re-initialised with the BaseShare type before the proxy takes the new
            // sharer's data, because earlier callbacks may have released the view.
            videoView.setVisibility(View.VISIBLE);
            videoView.init(VideoBoxApplication.getNonNullInstance(),
                    VideoRenderer.Type.BaseShare, true, true);
            videoViewProxy.setUserInfo(dataEvent);
        }

        @Override
        public void onVideoListChanged(List<ShareUserInfo> dataEvent) {
            ContentUICallbackWithBase uiBridge = getTarget();
            if (uiBridge == null) {
                return;
            }
            uiBridge.onVideoListChanged(dataEvent);
        }

        @Override
        public void onRefresh() {
            ContentUICallbackWithBase uiBridge = getTarget();
            if (uiBridge == null) {
                return;
            }
            uiBridge.onRefresh();
        }

        @Override
        public Point onTransformTouchPoint(Point point) {
            // Maps a touch point through the share view's own transform; returns null when either
            // the proxy or its view is missing.
            ShareRenderViewProxy<ZmUserShareView> videoViewProxy = getTarget();
            if (videoViewProxy != null) {
                ZmUserShareView shareVideoView = videoViewProxy.getRenderView();
                if (shareVideoView != null) {
                    return shareVideoView.transformTouchPoint(point);
                }
            }
            return null;
        }

        @Override
        public boolean onCanScroll(float dx, float dy) {
            // Returns false when no view is set, so scrolling is refused rather than guessed.
            ShareRenderViewProxy<ZmUserShareView> videoViewProxy = getTarget();
            if (videoViewProxy != null) {
                ZmUserShareView shareVideoView = videoViewProxy.getRenderView();
                if (shareVideoView != null) {
                    return shareVideoView.canScroll(dx, dy);
                }
            }
            return false;
        }
    }

    /** Adapts the scene's events to the thumbnail's proxy: the thumbnail shows the active speaker. */
    private static class ThumbnailRenderCallbacks extends
            VideoRenderCallbackBase<ThumbnailRenderViewProxy<ZmThumbnailRenderView>, UserShareFragment> {

        @Override
        public void onUserInfoChanged(RenderDataEvent dataEvent) {
            ThumbnailRenderViewProxy<ZmThumbnailRenderView> proxy = getTarget();
            if (proxy != null) {
                // Only the event's instance type and user id reach the proxy, always with false as
                // the third argument.
                proxy.onUserStatusChanged(dataEvent.getConfInstType(), dataEvent.getUserId(), false);
            }
        }

        @Override
        public RenderDataEvent getRenderDataEvent() {
            // Builds a fresh event from what the view currently shows instead of storing one,
            // returning null when the proxy or its view is absent.
            ThumbnailRenderViewProxy<ZmThumbnailRenderView> proxy = getTarget();
            ZmThumbnailRenderView view = proxy == null ? null : proxy.getRenderView();
            return view == null ? null : new RenderDataEvent(view.getConfInstType(), view.getUserId());
        }
    }
}

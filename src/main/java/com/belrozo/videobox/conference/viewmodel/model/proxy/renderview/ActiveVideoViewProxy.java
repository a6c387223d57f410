/*
 * Connects one active-user video view to conference events and to the user data pushed in by
 * callers. Attach, detach and clearLiveData are applied first to the superclass and then to a
 * second UserVideoRenderHandler, so both keep the same view. bind binds that handler, then
 * registers this proxy's observer groups on liveDataHub with the same activity and owner. Toolbar,
 * tip and fold changes re-run layout, backsplash results re-apply the backdrop, and user info and
 * unit lists go straight to the handler. Methods that touch the view return quietly when no view
 * is attached.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.SingleRenderViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserVideoRenderHandler;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.VideoUiProxy;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareUserInfo;

public class ActiveVideoViewProxy<T extends ZmActiveUserVideoView> extends
        SingleRenderViewHandler<T> implements VideoUiProxy {
    private static final String TAG = "ZmActiveVideoViewProxy";

    /**
     * Second handler whose tag is "ZmUserVideoViewHandler" followed by TAG; every attach, detach,
     * clear and bind here is mirrored onto it, so it must see the same view as the superclass.
     */
    private UserVideoRenderHandler<T> handler = new UserVideoRenderHandler<>(
        "ZmUserVideoViewHandler" + TAG);

    public ActiveVideoViewProxy(@NonNull String tag) {
        super(tag);
    }

    @Override
    public void attachRenderView(T renderView) {
        // The superclass attaches first and the handler second; detachRenderView below keeps the
        // same order.
        super.attachRenderView(renderView);
        handler.attachRenderView(renderView);
    }

    @Override
    public void detachRenderView() {
        super.detachRenderView();
        handler.detachRenderView();
    }

    @Override
    public RenderDataEvent getSubscriberInfo() {
        // Builds the subscriber identity from the view's conference instance type and user id;
        // with no view attached it returns null, so callers must handle null.
        ZmActiveUserVideoView activeUserVideoView =
                (ZmActiveUserVideoView) getRenderView();
        if (activeUserVideoView == null) {
            return null;
        }
        return new RenderDataEvent(activeUserVideoView.getConfInstType(),
                activeUserVideoView.getUserId());
    }

    @Override
    public void setUserInfo(@Nullable RenderDataEvent userInfo) {
        // A null userInfo is accepted and passed to the handler as is.
        handler.onDeckVideoChanged(userInfo);
    }

    @Override
    public void setUnitList(@NonNull List<ShareUserInfo> userList) {
        handler.onVideoListChanged(userList);
    }

    @Override
    public void restartRunning() {
        ZmActiveUserVideoView activeUserVideoView =
                (ZmActiveUserVideoView) getRenderView();
        if (activeUserVideoView == null) {
            return;
        }
        // Stopping comes before starting, and start reads the instance type and user id back from
        // the same view, so the view restarts on the user it already showed.
        activeUserVideoView.stopRunning();
        activeUserVideoView.startRunning(activeUserVideoView.getConfInstType(),
                activeUserVideoView.getUserId());
    }

    @Override
    public void clearLiveData() {
        super.clearLiveData();
        handler.clearLiveData();
    }

    @Override
    public void release() {
        handler.onRefresh();
    }

    @Override
    public void bind(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner) {
        // The handler registers its observers first; the same activity and owner are then passed
        // to each observer group of this proxy.
        handler.bind(activity, owner);
        observeSparseCommands(activity, owner);
        observeLiveData(activity, owner);
        observeUiCommands(activity, owner);
    }

    @Override
    public void notifyWatermarkStatusChanged() {
        // Without a render unit the watermark change is dropped, not queued for later.
        IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
        if (renderUnit == null) {
            return;
        }

        renderUnit.onWatermarkStatusChanged();
    }

    /**
     * Extensions are hidden while the picture is in picture-in-picture.
     */
    @Override
    public void onPipModeChanged(boolean isInPictureInPictureMode) {
        // Entering picture-in-picture passes false and stops the extensions; leaving it passes
        // true and starts them again.
        setExtensionsRunning(!isInPictureInPictureMode);
    }

    /**
     * The flag is not stored: with no view or no rendering unit the call does nothing, so a call
     * made before attach has no effect later.
     */
    public void setExtensionsRunning(boolean run) {
        ZmActiveUserVideoView activeUserVideoView =
                (ZmActiveUserVideoView) getRenderView();
        if (activeUserVideoView == null) {
            return;
        }

        IZmRenderUnit renderingUnit = activeUserVideoView.getRenderingUnit();
        if (renderingUnit == null) {
            return;
        }
        renderingUnit.startOrStopExtensions(run);
    }

    @Override
    public void setRenderEnabled(boolean enabled) {
        // Enabling rendering is reported to the handler as a visibility change.
        handler.onVisibilityChanged(enabled);
    }

    private void observeLiveData(@NonNull FragmentActivity activity,
                                 @NonNull LifecycleOwner owner) {
        // Observers are keyed by live data type; each one reports a null value through
        // ZmExceptionDumpUtils and then returns without touching the view.
        HashMap<ZmConfLiveDataType, Observer> liveDataMap = new HashMap<>();

        liveDataMap.put(ZmConfLiveDataType.ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // Only the null check reads the value; true and false both lead to the same
                // updateLayout call.
                if (visible == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY");
                    return;
                }
                ZMLog.d(getTag(), "ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY");
                ZmActiveUserVideoView renderView = (ZmActiveUserVideoView) getRenderView();
                if (renderView == null) {
                    return;
                }
                renderView.updateLayout();
            }
        });

        liveDataMap.put(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                ZMLog.d(TAG, "onChanged: ON_TOOLBAR_VISIBILITY");
                if (visible == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_VISIBILITY");
                    return;
                }
                // The scene view model is looked up by the render fragment and the class name and
                // may be absent; its layout is refreshed before the view's own layout is updated.
                ConfSceneModel conf = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getRenderFragment(), ConfSceneModel.class.getName());
                if (conf != null) {
                    conf.refreshLayout();
                }
                ZmActiveUserVideoView renderView = (ZmActiveUserVideoView) getRenderView();
                if (renderView == null) {
                    return;
                }
                renderView.updateLayout();
            }
        });

        liveDataMap.put(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean params) {
                ZMLog.d(TAG, "onChanged: ON_FOLD_STATUS_CHANGE");
                if (params == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_FOLD_STATUS_CHANGE");
                    return;
                }
                // Same two-step refresh as the toolbar observer: scene layout first, then the
                // view's layout if a view is attached.
                ConfSceneModel conf = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getRenderFragment(), ConfSceneModel.class.getName());
                if (conf != null) {
                    conf.refreshLayout();
                }
                ZmActiveUserVideoView renderView = (ZmActiveUserVideoView) getRenderView();
                if (renderView == null) {
                    return;
                }
                renderView.updateLayout();
            }
        });

        liveDataHub.addConfLiveDataObservers(activity, owner, liveDataMap);
    }

    private void observeSparseCommands(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner) {
        SparseArray<Observer> commands = new SparseArray<>();

        liveDataHub.addConfCmdObservers(activity, owner, commands);
    }

    private void observeUiCommands(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner) {
        HashMap<ZmConfUICmdType, Observer> commands = new HashMap<>();

        // Only a true result re-applies the current backsplash from BacksplashUtils to the
        // attached view; false is ignored.
        commands.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCustomWpDownload) {
                if (!isCustomWpDownload) {
                    return;
                }

                ZmAbsRenderView activeUserVideoView = getRenderView();
                if (activeUserVideoView != null) {
                    activeUserVideoView.setBacksplash(BacksplashUtils.getBacksplash());
                }
            }
        });
        commands.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean changed) {
                if (changed == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                    return;
                }
                // Any non-null value, true or false, leads to the same call with the fixed
                // arguments 0L and true.
                BacksplashUtils.onSettingStatusChanged(0L, true);
            }
        });

        liveDataHub.addConfUICmdObservers(activity, owner, commands);
    }

}

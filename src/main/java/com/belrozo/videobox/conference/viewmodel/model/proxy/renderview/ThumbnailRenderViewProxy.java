/*
 * Drives one thumbnail view that shows either a user's video or a share, sending each call to one
 * of two handlers. The isShare field routes list, refresh and visibility events. Attach and bind
 * choose by the view's own isShowShare flag, and onUserStatusChanged chooses by its argument.
 * setShareMode and initAndAttachRenderView set isShare and the view's flag together, initialise
 * the renderer and reattach, which keeps the three choices in step. Detach and clearLiveData
 * always reach both handlers.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.ShareRenderHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.SingleRenderViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.UserVideoRenderHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ExtendedProxyUICallback;
import com.belrozo.videobox.view.video.VideoRenderer;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareUserInfo;

public class ThumbnailRenderViewProxy<T extends ZmBaseThumbnailRenderView> extends SingleRenderViewHandler<T>
        implements ExtendedProxyUICallback {
    private static final String TAG = "ZmTumbnailViewProxy";

    /**
     * Starts as false, so until setShareMode or initAndAttachRenderView sets it, events routed by
     * this field go to userVideoHandler.
     */
    private boolean isShare = false;
    /**
     * Both handlers exist for the proxy's whole life; the mode only decides which one receives a
     * call.
     */
    private UserVideoRenderHandler userVideoHandler = new UserVideoRenderHandler<>(
    		"ZmUserVideoViewHandler" + TAG);
    private ShareRenderHandler shareHandler = new ShareRenderHandler<>(
    		"ZmUserShareViewHandler" + TAG);

    public ThumbnailRenderViewProxy(@Nullable String str) {
        super(str);
    }

    @Override
    public void detachRenderView() {
        boolean isShareView;
        // A missing view counts as not-share. The flag is read before the base detach runs, so it
        // describes the view as it was when the call began; it is used only for the log line.
        if (getRenderView() == null || !((ZmBaseThumbnailRenderView) getRenderView()).isShowShare()) {
            isShareView = false;
        } else {
            isShareView = true;
        }
        super.detachRenderView();
        ZMLog.d(getTag(), "dettachRenderView isShare=%b", Boolean.valueOf(isShareView));
        // Both handlers are detached whatever the mode, so detaching does not depend on which one
        // was attached.
        this.shareHandler.detachRenderView();
        this.userVideoHandler.detachRenderView();
    }

    @Override
    public void clearLiveData() {
        super.clearLiveData();
        // Both handlers are cleared regardless of mode, like detach.
        this.userVideoHandler.clearLiveData();
        this.shareHandler.clearLiveData();
    }

    /**
     * Returned whether or not video mode is active.
     */
    public UserVideoRenderHandler getUserVideoHandler() {
        return this.userVideoHandler;
    }

    @Override
    public void attachRenderView(T view) {
        super.attachRenderView(view);
        ZMLog.d(getTag(), "attachRenderView isShare=%b", Boolean.valueOf(view.isShowShare()));
        // Chooses by the view's flag, not by isShare. Callers in this class therefore set the flag
        // before calling this. Only the chosen handler is called.
        if (view.isShowShare()) {
            this.shareHandler.attachRenderView(view);
        } else {
            this.userVideoHandler.attachRenderView(view);
        }
    }

    @Override
    public void onUserStatusChanged(int confInstType, long userId, boolean share) {
        ZMLog.d(getTag(), "setUserId isShare=%b", Boolean.valueOf(share));
        // Routes by the share argument rather than the stored mode, and builds a new
        // RenderDataEvent from the two ids for the chosen handler.
        if (share) {
            this.shareHandler.onDeckVideoChanged(new RenderDataEvent(confInstType, userId));
        } else {
            this.userVideoHandler.onDeckVideoChanged(new RenderDataEvent(confInstType, userId));
        }
    }

    @Override
    public void onVideoListChanged(List<ShareUserInfo> list) {
        // Routes by the stored mode; the same pattern is used in onRefresh and
        // onVisibilityChanged.
        if (this.isShare) {
            this.shareHandler.onVideoListChanged(list);
        } else {
            this.userVideoHandler.onVideoListChanged(list);
        }
    }

    @Override
    public void onRefresh() {
        if (this.isShare) {
            this.shareHandler.onRefresh();
        } else {
            this.userVideoHandler.onRefresh();
        }
    }

    @Override
    public void onVisibilityChanged(boolean state) {
        ZMLog.d(getTag(), "stopRender isShare=%b", Boolean.valueOf(this.isShare));
        if (this.isShare) {
            this.shareHandler.onVisibilityChanged(state);
        } else {
            this.userVideoHandler.onVisibilityChanged(state);
        }
    }

    /**
     * Example: isShare is false and share is true, so the view is released and re-initialised as a
     * Thumbnail renderer. Then isShare becomes true, the view's flag is set, and attachRenderView
     * sends the view to shareHandler. When share equals isShare, only the needInit check below
     * runs.
     */
    public void setShareMode(T view, boolean share) {
        // Switching between share and video needs a fresh renderer
        if (share != this.isShare) {
            view.release();
            view.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Thumbnail, true, true);
            this.isShare = share;
            view.setShowShare(share);
            attachRenderView(view);
        }
        // Also checked on the path with no mode change, so a view that reports needing init is
        // still initialised even when the mode stays the same.
        if (view.needInit()) {
            view.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Thumbnail, true, true);
        }
    }

    /**
     * Unlike setShareMode, this initialises every time without releasing first and without
     * comparing against the current mode.
     */
    public void initAndAttachRenderView(T view, boolean share) {
        ZMLog.d(getTag(), "initAndattachRenderView isShare=%b", Boolean.valueOf(share));
        view.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.Thumbnail, true, true);
        this.isShare = share;
        // Set before attaching because attachRenderView picks the handler from view.isShowShare().
        view.setShowShare(share);
        attachRenderView(view);
    }

    @Override
    public void onReset() {
        // The cast assumes the render view is a ZmThumbnailRenderView, which is narrower than the
        // class bound. The same user is restarted with ids read back after stopRunning.
        ZmThumbnailRenderView zmThumbnailRenderView = (ZmThumbnailRenderView) getRenderView();
        if (zmThumbnailRenderView != null) {
            zmThumbnailRenderView.stopRunning();
            zmThumbnailRenderView.startRunning(zmThumbnailRenderView.getConfInstType(), zmThumbnailRenderView.getUserId());
        }
    }

    @Override
    public void bind(@NonNull FragmentActivity host, @NonNull LifecycleOwner owner) {
        // bind needs an attached view. Without one, the problem is reported and no handler or
        // observer is registered.
        ZmBaseThumbnailRenderView zmBaseThumbnailRenderView = (ZmBaseThumbnailRenderView) getRenderView();
        if (zmBaseThumbnailRenderView == null) {
            ZmExceptionDumpUtils.throwNullPointException("startListener");
            return;
        }
        // The handler is chosen from the view's flag at bind time; a later setShareMode does not
        // bind the other handler.
        if (zmBaseThumbnailRenderView.isShowShare()) {
            this.shareHandler.bind(host, owner);
        } else {
            this.userVideoHandler.bind(host, owner);
        }
        // The toolbar and fold observers are registered in either mode.
        observeToolbarLiveData(host, owner);
    }

    /** Starts the extensions of the view's unit, or stops them. */
    public void setExtensionsRunning(T view, boolean running) {
        // Works on the view passed in rather than on the proxy's current render view; a view with
        // no rendering unit is left alone.
        IZmRenderUnit renderingUnit = view.getRenderingUnit();
        if (renderingUnit != null) {
            renderingUnit.startOrStopExtensions(running);
        }
    }

    private void observeToolbarLiveData(FragmentActivity host, LifecycleOwner owner) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        // Any non-null value, true or false, repositions the view with updatePosition(false, 0.0f,
        // 0.0f). A null value is reported, and a missing view is skipped.
        observers.put(ZmConfLiveDataType.ON_TOOLBAR_VISIBILITY, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_VISIBILITY");
                    return;
                }
                ZmBaseThumbnailRenderView zmBaseThumbnailRenderView = (ZmBaseThumbnailRenderView) ThumbnailRenderViewProxy.this.getRenderView();
                if (zmBaseThumbnailRenderView != null) {
                    zmBaseThumbnailRenderView.updatePosition(false, 0.0f, 0.0f);
                }
            }
        });
        // A fold change gets the same repositioning as a toolbar change.
        observers.put(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_TOOLBAR_VISIBILITY");
                    return;
                }
                ZmBaseThumbnailRenderView zmBaseThumbnailRenderView = (ZmBaseThumbnailRenderView) ThumbnailRenderViewProxy.this.getRenderView();
                if (zmBaseThumbnailRenderView != null) {
                    zmBaseThumbnailRenderView.updatePosition(false, 0.0f, 0.0f);
                }
            }
        });
        liveDataHub.addConfLiveDataObservers(host, owner, observers);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}

/*
 * Binds one share render view to the share render interface. The lifecycle calls attach, detach
 * and clearLiveData go first to the base class and then to a private ShareRenderHandler. The data
 * events (video list, deck change, refresh and visibility) go only to that handler. bind hands the
 * host and owner to the handler and then adds observers to liveDataHub. The queries for render
 * info and watermark, and the extension and reset calls, read the current render view or its unit
 * each time and do nothing when there is none.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.graphics.Point;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleRenderView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.SingleRenderViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.ShareRenderHandler;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareRenderInfoProxy;
import us.zoom.proguard.ShareUserInfo;

public class ShareRenderViewProxy<T extends ZmUserShareView> extends SingleRenderViewHandler<T>
        implements ShareRenderInfoProxy {
    private static final String TAG = "ZmUserShareViewProxy";
    /**
     * Created once per proxy and receives every forwarded call; its tag is the fixed prefix
     * followed by TAG.
     */
    private ShareRenderHandler shareHandler = new ShareRenderHandler<>("ZmUserShareViewHandler" + TAG);

    public ShareRenderViewProxy(@Nullable String str) {
        super(str);
    }

    @Override
    public void detachRenderView() {
        super.detachRenderView();
        this.shareHandler.detachRenderView();
    }

    @Override
    public void clearLiveData() {
        super.clearLiveData();
        this.shareHandler.clearLiveData();
    }

    /**
     * Base attach runs before the handler's, in the same order as detach and clearLiveData above.
     */
    @Override
    public void attachRenderView(T view) {
        super.attachRenderView(view);
        this.shareHandler.attachRenderView(view);
    }

    /**
     * The list goes to the handler as received; this proxy neither filters nor stores it.
     */
    @Override
    public void onVideoListChanged(List<ShareUserInfo> list) {
        this.shareHandler.onVideoListChanged(list);
    }

    @Override
    public void onDeckVideoChanged(RenderDataEvent renderDataEvent) {
        this.shareHandler.onDeckVideoChanged(renderDataEvent);
    }

    @Override
    public void onRefresh() {
        this.shareHandler.onRefresh();
    }

    @Override
    public void onVisibilityChanged(boolean state) {
        this.shareHandler.onVisibilityChanged(state);
    }

    @Override
    @Nullable
    public Point getRenderPoint(@Nullable Point point) {
        // The incoming point is ignored and null is returned in every case, so callers get no
        // point mapping from this proxy.
        return null;
    }

    @Override
    public boolean canScroll(float x, float y) {
        // Fixed at false whatever the coordinates, so this view never reports itself as
        // scrollable.
        return false;
    }

    @Override
    public long getRenderInfo() {
        // getRenderUnit() may return null, and instanceof is false for null, so both a missing
        // unit and a non-share unit fall to 0.
        IZmRenderUnit renderUnit = getRenderUnit();
        if (!(renderUnit instanceof ZmUserShareRenderUnit)) {
            return 0;
        }
        return renderUnit.getRenderInfo();
    }

    @Override
    public void notifyWatermarkStatusChanged() {
        // Unlike getRenderInfo, any unit type is notified here; only a null unit is skipped.
        IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
        if (renderUnit == null) {
            return;
        }
        renderUnit.onWatermarkStatusChanged();
    }

    @Override
    public void bind(@NonNull FragmentActivity host, @NonNull LifecycleOwner owner) {
        // The handler is bound before the command observers are registered, and every registration
        // receives the same host and owner.
        this.shareHandler.bind(host, owner);
        observeUiCmds(host, owner);
        observeShareCmds(host, owner);
    }

    /**
     * Extensions are hidden while the picture is in picture-in-picture.
     */
    @Override
    public void onPipModeChanged(boolean isInPictureInPictureMode) {
        setExtensionsRunning(!isInPictureInPictureMode);
    }

    /**
     * Entering picture-in-picture calls this with false, so startOrStopExtensions(false) reaches
     * the unit; leaving it passes true. If there is no view or no rendering unit, nothing happens.
     */
    public void setExtensionsRunning(boolean running) {
        ZmSingleRenderView zmSingleRenderView = (ZmUserShareView) getRenderView();
        if (zmSingleRenderView == null) {
            return;
        }
        IZmRenderUnit renderingUnit = zmSingleRenderView.getRenderingUnit();
        if (renderingUnit != null) {
            renderingUnit.startOrStopExtensions(running);
        }
    }

    private void observeShareCmds(FragmentActivity host, LifecycleOwner owner) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        // Only a true result applies a backsplash, fetched from BacksplashUtils at that moment;
        // false leaves the view as it is.
        observers.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool.booleanValue()) {
                    ZmAbsRenderView zmAbsRenderView = (ZmUserShareView) ShareRenderViewProxy.this.getRenderView();
                    if (zmAbsRenderView != null) {
                        zmAbsRenderView.setBacksplash(BacksplashUtils.getBacksplash());
                    }
                }
            }
        });
        observers.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // A null value is only reported. Any non-null value, true or false, triggers the
                // same onSettingStatusChanged(0L, true), so the payload itself is not used.
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                } else {
                    BacksplashUtils.onSettingStatusChanged(0L, true);
                }
            }
        });
        liveDataHub.addConfUICmdObservers(host, owner, observers);
    }

    private void observeUiCmds(FragmentActivity host, LifecycleOwner owner) {
        liveDataHub.addConfCmdObservers(host, owner, new SparseArray<>());
    }

    @Override
    public void onReset() {
        // Restarts rendering for the same target: the conf instance type and user id are read back
        // from the view after stopRunning and passed straight to startRunning. A null view makes
        // this a no-op.
        ZmUserShareView zmUserShareView = (ZmUserShareView) getRenderView();
        if (zmUserShareView != null) {
            zmUserShareView.stopRunning();
            zmUserShareView.startRunning(zmUserShareView.getConfInstType(), zmUserShareView.getUserId());
        }
    }
}

package com.belrozo.videobox.conference.viewmodel.model.scene;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

import java.util.List;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.SceneUiRegistry;
import us.zoom.proguard.ShareRenderCallbackBase;

/**
 * The share scene: the shared content and the active speaker's video, told to the scene's
 * callbacks, and the taps on the content that go to the sharer while myself controls it remotely.
 */
public class RemoteControlSceneViewModel extends BaseConfModel {
    private final SceneUiRegistry mUiRegistry = new SceneUiRegistry();
    private boolean mVideoExchanged = false;

    public RemoteControlSceneViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "RemoteControlSceneViewModel";
    }

    public SceneUiRegistry getUiRegistry() {
        return mUiRegistry;
    }

    /** Someone shares. */
    public boolean isShareAvailable() {
        return ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0;
    }

    /** The video and the share swap places. */
    public void setVideoExchanged(boolean exchanged) {
        // The scene is refreshed even when the value is unchanged; refreshScene doesn't read the
        // flag.
        mVideoExchanged = exchanged;
        refreshScene();
    }

    /**
     * Tells each share callback the sharer and each video callback the active speaker (myself when
     * there is none), when its view shows someone else.
     */
    public void refreshScene() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        long shareUserId = confInst.getShareUserId();
        long activeUserId = confInst.getActiveVideoUserId();
        CmmUser myself = confInst.getMyself();
        // With no active speaker and no myself, the id stays 0 and the video callbacks are
        // skipped.
        if (activeUserId == 0 && myself != null) {
            activeUserId = myself.getNodeId();
        }
        for (SceneUiRegistry.SceneUiCallback callback : mUiRegistry.getCallbacks()) {
            // The callback's type alone decides whether it gets the sharer or the active speaker.
            boolean share = callback instanceof ShareRenderCallbackBase;
            long userId = share ? shareUserId : activeUserId;
            // An id of 0 is skipped, so a callback keeps showing its last user after the share
            // ends.
            if (userId == 0) {
                continue;
            }
            RenderDataEvent shown = callback.getRenderDataEvent();
            // Only the user id is compared, not the instance type.
            if (shown == null || shown.getUserId() != userId) {
                callback.onUserInfoChanged(new RenderDataEvent(confInst.getConfInstType(), userId));
            }
        }
    }

    public void onUserUiEvents(List<Long> userIds) {
        refreshScene();
    }

    /** The shared content changed size: each view's renderer is told. */
    public void onVideoDataSizeChanged() {
        for (SceneUiRegistry.SceneUiCallback callback : mUiRegistry.getCallbacks()) {
            callback.notifyRenderChanged();
        }
    }

    public void onViewDestroyed() {
        // After this, refreshScene and onVideoDataSizeChanged reach no callback until new ones
        // register.
        mUiRegistry.clearCallbacks();
    }

    public boolean handleClick(float x, float y) {
        // Single-point gestures send zeros as the second pair.
        return sendRemoteControl("click", x, y, 0, 0);
    }

    public boolean handleLongClick(float x, float y) {
        return sendRemoteControl("longClick", x, y, 0, 0);
    }

    public boolean handleDoubleClick(float x, float y) {
        return sendRemoteControl("doubleClick", x, y, 0, 0);
    }

    public boolean handleDoubleDragging(float dx1, float dy1, float dx2, float dy2) {
        return sendRemoteControl("doubleDragging", dx1, dy1, dx2, dy2);
    }

    /** Sends the gesture to the sharer when myself controls the share; false otherwise. */
    private boolean sendRemoteControl(String gesture, float a, float b, float c, float d) {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // False means the gesture was not sent.
        if (!confInst.isRemoteControlling()) {
            return false;
        }
        confInst.sendRemoteControlEvent(gesture, a, b, c, d);
        return true;
    }

    private final androidx.lifecycle.MutableLiveData<us.zoom.proguard.ShareRenderInfoProxy> mShareRenderInfo = new androidx.lifecycle.MutableLiveData<>();

    /** The share render view that the registered share callback reaches, as live data (null when none). */
    public androidx.lifecycle.MutableLiveData<us.zoom.proguard.ShareRenderInfoProxy> getShareRenderInfo() {
        // If several share callbacks have a render info, the last one in the registry wins.
        us.zoom.proguard.ShareRenderInfoProxy proxy = null;
        for (Object callback : mUiRegistry.getCallbacks()) {
            if (callback instanceof ShareRenderCallbackBase
                    && ((ShareRenderCallbackBase<?, ?>) callback).getShareRenderInfo() != null) {
                proxy = ((ShareRenderCallbackBase<?, ?>) callback).getShareRenderInfo();
            }
        }
        // The same live data is set on every call, so observers are notified each time, even with
        // null; this must run on the main thread.
        mShareRenderInfo.setValue(proxy);
        return mShareRenderInfo;
    }
}

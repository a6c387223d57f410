package com.belrozo.videobox.conference.viewmodel.model.scene;

import androidx.annotation.NonNull;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

import java.util.List;

import us.zoom.proguard.PreviewRenderCallback;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.SessionReadyUIInfo;
import us.zoom.proguard.UserVideoEvent;
import us.zoom.proguard.VideoRenderCallback;
import us.zoom.proguard.VideoRenderUnit;

/**
 * The active speaker scene: which user the active video shows (the engine's active speaker, or
 * myself when there is none), told to the scene's render listeners, and my camera's preview until
 * my video is sent.
 */
public class ActiveUserVideoSceneModel extends BaseConfModel {
    /**
     * There is one render unit per model; every listener and the preview are reached through it.
     */
    private final VideoRenderUnit mRenderUnit = new VideoRenderUnit();

    public ActiveUserVideoSceneModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ActiveUserVideoSceneModel";
    }

    public VideoRenderUnit getRenderUnit() {
        return mRenderUnit;
    }

    /** The scene is shown in the conference screen, not in a picture-in-picture window. */
    public boolean isInPipMode() {
        // This is always false for this model.
        return false;
    }

    /**
     * The user the active video shows now, or null before myself joined or while the meeting is not
     * connected: there is no video session yet, and my camera's preview may show instead.
     */
    private RenderDataEvent getActiveVideoUser() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // While not connected there is no active user, and refreshUI leaves every listener as it
        // is.
        if (!confInst.isConfConnected()) {
            return null;
        }
        long userId = confInst.getActiveVideoUserId();
        // An id of 0 means there is no active speaker, so the active video shows myself.
        if (userId == 0) {
            CmmUser myself = confInst.getMyself();
            if (myself == null) {
                return null;
            }
            userId = myself.getNodeId();
        }
        return new RenderDataEvent(confInst.getConfInstType(), userId);
    }

    /** Tells each listener whose view shows another user to show the active one. */
    public void refreshUI() {
        RenderDataEvent active = getActiveVideoUser();
        if (active == null) {
            return;
        }
        // A listener already showing the same user on the same instance is not told again, so
        // repeated events don't reset its view; a listener showing nothing is always told.
        for (VideoRenderCallback listener : mRenderUnit.getListeners()) {
            RenderDataEvent shown = listener.getActiveVideoData();
            if (shown == null || shown.getUserId() != active.getUserId()
                    || shown.getConfInstType() != active.getConfInstType()) {
                listener.onActiveVideoChanged(active);
            }
        }
    }

    /**
     * These events carry nothing used here; each one only works out the active user again.
     */
    public void onConfOneToOneChanged() {
        refreshUI();
    }

    public void onVideoSendingStatusChanged() {
        refreshUI();
    }

    /**
     * This is not the override taking confInstType below: this one refreshes the listeners, that
     * one posts to the screen.
     */
    public void onConfSessionReady() {
        refreshUI();
    }

    public void onConfReady() {
        refreshUI();
    }

    public void onUserUIEvents(int eventType, List<Long> userIds) {
        refreshUI();
    }

    public void onVideoStatusChanged(UserVideoEvent event) {
        refreshUI();
    }

    /** The video's size changed: each view lays the picture out again. */
    public void onVideoDataSizeChanged(UserVideoEvent event) {
        // Every listener is reset, whichever user its view shows.
        for (VideoRenderCallback listener : mRenderUnit.getListeners()) {
            listener.onRenderReset();
        }
    }

    /** My video is about to start: my front camera's preview runs. */
    public void onAutoStartMyVideo() {
        PreviewRenderCallback preview = mRenderUnit.getPreviewListener();
        if (preview != null) {
            // The preview runs only when a preview listener is registered, and always on the front
            // camera.
            preview.startRunning(ZMCameraMgr.getFrontCameraId());
        }
    }

    /** Once my video is sent, the preview is released. */
    public void onMyVideoStatusChanged() {
        PreviewRenderCallback preview = mRenderUnit.getPreviewListener();
        // The preview is stopped only once the engine reports my video started; a change to
        // stopped leaves the preview alone.
        if (preview != null && ConfInstManager.getInstance().getDefaultConfInst().isMyVideoStarted()) {
            preview.stopRunning(true);
        }
    }

    public void onMyVideoRotationChanged(int rotation) {
        PreviewRenderCallback preview = mRenderUnit.getPreviewListener();
        if (preview != null) {
            preview.onMyVideoRotationChanged(rotation);
        }
    }

    @Override
    public void onActiveVideoChanged(int confInstType, long userId) {
        // This goes through live data instead of refreshUI; setValue must run on the main thread.
        getLiveData(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED).setValue(new RenderDataEvent(confInstType, userId));
    }

    @Override
    public void onConfSessionReady(int confInstType) {
        getLiveData(ZmConfLiveDataType.CONF_SESSION_READY_UI).setValue(new SessionReadyUIInfo(confInstType));
    }

    /** The engine's command that it starts my video by itself. */
    public static final int CMD_VIDEO_AUTOSTART = 7;

    /**
     * The engine starts my video by itself: my camera's preview runs, posted so that the content
     * that shows it is on screen first.
     */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        if (cmd == CMD_VIDEO_AUTOSTART) {
            // postValue may run on any thread; several posts before delivery reach observers as
            // one.
            getLiveData(ZmConfLiveDataType.AUTO_MY_START_VIDEO).postValue(Boolean.TRUE);
        }
    }
}

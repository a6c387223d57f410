package com.belrozo.videobox.conference.viewmodel.model;

import com.belrozo.videobox.conference.viewmodel.livedata.ZmSceneLiveDataType;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.SceneUIState;

/**
 * The meeting scene of the conference screen: the layout the meeting is shown in.
 */
public class ConfSceneModel extends BaseConfModel {

    public ConfSceneModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfSceneModel";
    }

    private final SceneUIState mSceneUIState = new SceneUIState();

    public SceneUIState getSceneUIState() {
        return mSceneUIState;
    }

    /** The scene now shown by the content; the panels that follow the scene are told. */
    public void updateSceneInfo(ZmSceneUIInfo sceneUIInfo) {
        // The state is set before the post, so observers that read getSceneUIState see the new
        // scene.
        mSceneUIState.setCurrentUIInfo(sceneUIInfo);
        confViewModel.getLiveDataCenter().getSceneLiveData(ZmSceneLiveDataType.ON_SCENE_CHANGING).setValue(Boolean.TRUE);
    }

    /** Back to the default scene, the active speaker: the content shows it again. */
    public void restoreDefaultScene() {
        // A new info object each time, so getSceneUIInfoLiveData, which compares by reference,
        // posts it again.
        mSceneUIState.setCurrentUIInfo(new ZmSceneUIInfo(ZmSceneUIInfo.SCENE_MAIN,
                new ZmMainSceneUIInfo<>(ZmMainSceneUIInfo.ACTIVE_VIDEO, null)));
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }

    /**
     * The toolbar or the fold changed the room left to the scene. The scene keeps no layout of its
     * own: its render views lay their units out again, as the caller asks them next.
     */
    public void refreshLayout() {
    }

    /** A user starts or stops sharing: the content shows the share or the active speaker. */
    @Override
    public void onShareChanged(int confInstType, long userId) {
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }

    /** Whether users may show their profile pictures changed: the scene's avatars are redrawn. */
    public void refreshAvatarPermission() {
        getLiveData(ZmConfLiveDataType.UPDATE_ACTIVE_SCENE_AVATAR).setValue(Boolean.TRUE);
    }

    /** Users joined, left or changed: the scene is laid out again for them. */
    public void onUserEventsUpdated() {
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }

    private final PipState mPipState = new PipState();

    public PipState getPipState() {
        return mPipState;
    }

    /** Users changed, the host changed, the video rights or layout modes changed: the scene is shown again. */
    public void onUserUIEvents() {
        refreshScene();
    }

    public void onHostChanged() {
        refreshScene();
    }

    public void refreshState() {
        refreshScene();
    }

    public void onAttendeeVideoLayoutChanged() {
        refreshScene();
    }

    public void onVideoPrivilegeChanged() {
        refreshScene();
    }

    public void onMyAudioSourceTypeChanged() {
        refreshScene();
    }

    public void refreshScene() {
        // All the hooks above end here and post UPDATE_UI_STATUS even when nothing in the scene
        // changed.
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }

    /** The active video is the engine's active video user again. */
    public void updateActiveVideo(boolean force) {
        com.belrozo.videobox.conference.jni.confinst.IConfInst confInst =
                com.belrozo.videobox.conference.module.confinst.ConfInstManager.getInstance().getDefaultConfInst();
        // Always reads the default conf instance, and posts even when the active user is the same
        // as before.
        getLiveData(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED)
                .setValue(new us.zoom.proguard.RenderDataEvent(confInst.getConfInstType(), confInst.getActiveVideoUserId()));
    }

    /** The picture-in-picture's share state. */
    public static class PipState {
        /** In picture-in-picture while myself shares: the small window shows my share going out. */
        public boolean isSharingOut(boolean inPip) {
            // Outside picture-in-picture this is false, and ShareManager is not asked.
            return inPip && com.belrozo.videobox.share.ShareManager.getInstance().isSharing();
        }
    }

    private final androidx.lifecycle.MutableLiveData<ZmSceneUIInfo> mSceneUIInfoLiveData = new androidx.lifecycle.MutableLiveData<>();

    /** The scene shown now, as live data. */
    public androidx.lifecycle.MutableLiveData<ZmSceneUIInfo> getSceneUIInfoLiveData() {
        // The comparison is by reference. The current info is posted only when it is another
        // object than the last one posted, so readers catch up with updateSceneInfo and
        // restoreDefaultScene, which do not post here. MutableLiveData.setValue must run on the
        // main thread.
        if (mSceneUIInfoLiveData.getValue() != mSceneUIState.getCurrentUIInfo()) {
            mSceneUIInfoLiveData.setValue(mSceneUIState.getCurrentUIInfo());
        }
        return mSceneUIInfoLiveData;
    }

    /**
     * The immersive view was updated (turned on or off, too): the content shows the gallery of the
     * mode. The backsplash picture finished downloading: it is read again before ConfMainModel,
     * added after this model, tells the scene's views.
     */
    @Override
    public void onConfUICommand(int confInstType, @NonNull ConfUICommand<?> command) {
        ZmConfUICmdType type = command.getCmdKey().getType();
        // Both kinds of immersive update refresh the scene the same way.
        if (type == ZmConfUICmdType.IMMERSE_MODE_UPDATE || type == ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD) {
            refreshScene();
        } else if (type == ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT) {
            BacksplashUtils.onSettingStatusChanged(0L, true);
        }
    }

    /** The engine's command that the spotlight (leadership mode) was turned on or off. */
    public static final int CMD_VIDEO_LEADERSHIPMODE_ONOFF = 22;
    /** The engine's command that the order of the users' videos changed. */
    public static final int CMD_CONF_USER_VIDEO_ORDER_CHANGED = 330;

    /**
     * The spotlight was turned on or off: the content shows the gallery of the mode. The users'
     * videos were put in another order: the gallery is told.
     */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // 22 is also one of the literal cases in ConfMainModel's switch, where its result is
        // posted as an Integer.
        if (cmd == CMD_VIDEO_LEADERSHIPMODE_ONOFF) {
            refreshScene();
        } else if (cmd == CMD_CONF_USER_VIDEO_ORDER_CHANGED) {
            // A new video order only tells the gallery; the scene is not refreshed.
            getLiveData(ZmConfLiveDataType.USER_VIDEO_ORDER_CHANGED).setValue(Boolean.TRUE);
        }
    }
}

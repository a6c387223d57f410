package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

/**
 * Remote control of a shared screen: its state, updated when the screen's configuration changes.
 */
public class RemoteControlViewModel extends BaseConfModel {

    /**
     * This is -1 until updateState is first called.
     */
    private int mState = -1;
    private Boolean mFeccFrontCamera;

    public RemoteControlViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "RemoteControlViewModel";
    }

    public void updateState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /** The display changed: while myself controls the shared screen, the screen is laid out again. */
    public void onDisplayChanged() {
        if (ConfInstManager.getInstance().getDefaultConfInst().isRemoteControlling()) {
            getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
        }
    }

    public void onOrientationChanged(int orientation) {
        // Every orientation is handled as a plain display change.
        onDisplayChanged();
    }

    /** Answers the user's request to control my camera. */
    public void approveRequest(boolean approve, long userNodeId) {
        ConfInstManager.getInstance().getDefaultConfInst().approveFeccRequest(approve, userNodeId);
    }

    /** The far-end camera control changed: the FECC panel shows the engine's state. */
    public void onVideoFeccCommand() {
        com.belrozo.videobox.conference.jni.confinst.IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // While I control a far-end camera, a switch between its front and back camera is told.
        Boolean frontCamera = confInst.isFeccControlling() ? confInst.isFeccFrontCamera() : null;
        if (frontCamera != null && mFeccFrontCamera != null && !frontCamera.equals(mFeccFrontCamera)) {
            getLiveData(ZmConfLiveDataType.FECC_SWITCH_CAMERA_AX).setValue(frontCamera);
        }
        mFeccFrontCamera = frontCamera;
        // Posted on every command, even when nothing changed.
        getLiveData(ZmConfLiveDataType.REFRESH_FECC_UI).setValue(
                new us.zoom.proguard.FeccUiState(confInst.isFeccControlling(), confInst.isFeccFrontCamera()));
    }

    /** A user asks to control my camera: I am asked to approve. */
    @Override
    public void onFeccUserRequestControl(int confInstType, long userId) {
        getLiveData(ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM).setValue(
                new com.belrozo.videobox.conference.viewmodel.model.ui.FeccControlRequest(userId));
    }

    @Override
    public void onRemoteControlPrivilegeChanged(int confInstType, long userId) {
        getShareLiveData(ZmShareLiveDataType.ON_USER_GET_REMOTE_CONTROL_PRIVILEGE)
                .setValue(new us.zoom.proguard.RenderDataEvent(confInstType, userId));
    }

    @Override
    public void onRemoteControlStarted(int confInstType, long userId) {
        getShareLiveData(ZmShareLiveDataType.REMOTE_CONTROL_STARTED).setValue(userId);
    }

    @Override
    public void onRemoteControlMouseMoved(int confInstType, int x, int y) {
        // The engine's coordinates are passed on unchanged.
        getShareLiveData(ZmShareLiveDataType.REMOTE_CONTROL_MOUSE_MOVE_TO).setValue(new android.graphics.Point(x, y));
    }

    private us.zoom.core.lifecycle.GatedMutableLiveData getShareLiveData(ZmShareLiveDataType type) {
        return confViewModel.getLiveDataCenter().getShareLiveData(type);
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

/**
 * Remote control of a shared screen: its state, updated when the screen's configuration changes.
 */
public class RemoteControlViewModel extends BaseConfModel {

    private int mState = -1;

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
        onDisplayChanged();
    }

    /** Answers the user's request to control my camera. */
    public void approveRequest(boolean approve, long userNodeId) {
        ConfInstManager.getInstance().getDefaultConfInst().approveFeccRequest(approve, userNodeId);
    }

    /** The far-end camera control changed: the FECC panel shows the engine's state. */
    public void onVideoFeccCommand() {
        com.belrozo.videobox.conference.jni.confinst.IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        getLiveData(ZmConfLiveDataType.REFRESH_FECC_UI).setValue(
                new us.zoom.proguard.FeccUiState(confInst.isFeccControlling(), confInst.isFeccFrontCamera()));
    }
}

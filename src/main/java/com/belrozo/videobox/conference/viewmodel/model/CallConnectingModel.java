package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.scene.ActiveUserVideoSceneModel;

/**
 * What the screen shows while the call connects: the connecting panel, with the content view once
 * the engine starts my video by itself (it shows my camera's preview).
 */
public class CallConnectingModel extends BaseConfModel {

    public CallConnectingModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "CallConnectingModel";
    }

    private boolean mShowContentView = false;

    public boolean isShowContentView() {
        return mShowContentView;
    }

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // Only the first autostart sets the flag and posts UPDATE_UI_STATUS. Nothing here sets it
        // back to false.
        if (cmd == ActiveUserVideoSceneModel.CMD_VIDEO_AUTOSTART && !mShowContentView) {
            mShowContentView = true;
            getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
        }
    }

    /**
     * The state view shows with or without the content view.
     */
    public boolean isShowStateView() {
        return true;
    }
}

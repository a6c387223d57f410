package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

/**
 * My video, as the conference screen and its picture-in-picture share it.
 */
public class PipVideoViewModel extends BaseConfModel {

    public PipVideoViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipVideoViewModel";
    }

    /**
     * Starts my video in the meeting.
     */
    public void startVideo(boolean fromPip) {
        ConfInstManager.getInstance().getDefaultConfInst().startMyVideo();
        getLiveData(ZmConfLiveDataType.MY_VIDEO_STARTED).setValue(Boolean.TRUE);
    }
}

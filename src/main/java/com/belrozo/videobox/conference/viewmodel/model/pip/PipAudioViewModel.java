package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

/**
 * Audio of the meeting as the conference screen and its picture-in-picture share it.
 */
public class PipAudioViewModel extends BaseConfModel {

    public PipAudioViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipAudioViewModel";
    }

    /**
     * Asks the screen to offer the ways to join the meeting's audio.
     */
    public void showAudioSelection() {
        getLiveData(ZmConfLiveDataType.SHOW_AUDIO_SELECTION).setValue(Boolean.TRUE);
    }
}

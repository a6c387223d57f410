package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;

/**
 * Joining the meeting's audio on the conference screen.
 */
public class AudioJoinViewModel extends PipAudioViewModel {

    public AudioJoinViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "AudioJoinViewModel";
    }
}

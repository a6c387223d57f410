package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

import us.zoom.proguard.ConfUiState;

/**
 * A conference model that gives the UI state to show, in the full screen as in picture-in-picture.
 */
public abstract class PipBaseModel extends BaseConfModel {

    public PipBaseModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /**
     * Both the full screen and the picture-in-picture window read the state from here, so a
     * subclass returns it as it is when asked.
     */
    public abstract ConfUiState getUiState();
}

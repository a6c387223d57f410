package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipConfModel;

/**
 * The picture-in-picture scene's model of the meeting state, kept under this name.
 */
public class PipSceneModel extends PipConfModel {

    public PipSceneModel(@NonNull ZmBaseConfViewModel confViewModel) {
        // Adds only a tag of its own; all behaviour comes from PipConfModel.
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipSceneModel";
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareModel;

/**
 * The share model of the conference screen and its picture-in-picture, kept under this name.
 */
public class PipViewModel extends PipShareModel {

    public PipViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        // Adds only a tag of its own; all behaviour comes from PipShareModel.
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipViewModel";
    }
}

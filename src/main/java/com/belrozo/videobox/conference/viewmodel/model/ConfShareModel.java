/*
 * Takes all of its share behaviour from the picture-in-picture share model unchanged. Its own code
 * only passes the conference view model up and reports this class's tag.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.ConfSharePipModel;

/**
 * My share on the conference screen, kept under this name.
 */
public class ConfShareModel extends ConfSharePipModel {

    public ConfShareModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfShareModel";
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

/**
 * Sharing to a room (direct share): its status (2: the screen is being shared).
 */
public class DirectShareModel extends BaseConfModel {
    /**
     * This is 0 until setShareStatus is first called; 2 means the screen is being shared.
     */
    private int mShareStatus;

    public DirectShareModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "DirectShareModel";
    }

    public void setShareStatus(int status) {
        mShareStatus = status;
    }
}

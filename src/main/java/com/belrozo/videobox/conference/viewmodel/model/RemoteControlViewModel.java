package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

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
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

/**
 * What the screen shows while the call connects: the connecting panel, without the content view.
 */
public class CallConnectingModel extends BaseConfModel {

    public CallConnectingModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "CallConnectingModel";
    }

    public boolean isShowContentView() {
        return false;
    }

    public boolean isShowStateView() {
        return true;
    }
}

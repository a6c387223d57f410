package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * A part of the conference view model. It gets the meeting engine's events from the view model
 * and tells the UI through the view model's live data.
 */
public abstract class BaseConfModel {
    protected ZmBaseConfViewModel confViewModel;

    public BaseConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        this.confViewModel = confViewModel;
    }

    protected abstract String getTag();

    protected GatedMutableLiveData getLiveData(ZmConfLiveDataType type) {
        return confViewModel.getLiveDataCenter().getConfLiveData(type);
    }

    public void onConfStatusChanged(int confInstType) {
    }

    public void onConfSessionReady(int confInstType) {
    }

    public void onActiveVideoChanged(int confInstType, long userId) {
    }

    public void onShareChanged(int confInstType, long userId) {
    }
}

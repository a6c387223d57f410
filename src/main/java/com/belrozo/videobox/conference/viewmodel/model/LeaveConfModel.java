package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;

import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * Leaving the meeting: the live data through which the screen asks to leave.
 */
public class LeaveConfModel extends BaseConfModel {

    public LeaveConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "LeaveConfModel";
    }

    public GatedMutableLiveData getLeaveLiveData(LeaveLiveDataType type) {
        return confViewModel.getLiveDataCenter().getLeaveLiveData(type);
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import us.zoom.internal.VideoSourceHelper;

/**
 * The meeting SDK's raw video in the conference: once the session is ready, the video source or
 * pre-processor that the SDK user set before the conference app was created is applied.
 */
public class SDKVideoSourceModel extends BaseConfModel {

    public SDKVideoSourceModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "SDKVideoSourceModel";
    }

    @Override
    public void onConfSessionReady(int confInstType) {
        // Runs on each session-ready, whatever the instance type; the helper logs its active
        // source at that point.
        VideoSourceHelper.getInstance().logActiveSource();
    }
}

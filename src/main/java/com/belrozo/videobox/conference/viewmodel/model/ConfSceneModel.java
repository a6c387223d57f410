package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import us.zoom.proguard.SceneUIState;

/**
 * The meeting scene of the conference screen: the layout the meeting is shown in.
 */
public class ConfSceneModel extends BaseConfModel {

    public ConfSceneModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfSceneModel";
    }

    private final SceneUIState mSceneUIState = new SceneUIState();

    public SceneUIState getSceneUIState() {
        return mSceneUIState;
    }
}

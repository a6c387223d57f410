package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * The conference activity's own state: the conf intents it was given and whether it is paused.
 */
public class ConfActivityModel extends BaseConfModel {

    private boolean mPaused = true;
    private ZMConfIntentWrapper mConfIntent;

    public ConfActivityModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfActivityModel";
    }

    /**
     * Screens opened from the meeting close while myself waits in the waiting room.
     */
    public boolean isNeedFinishSubActivities() {
        return MeetingUtils.isInSilentMode();
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    /**
     * Takes a conf intent that the activity was started or called with.
     */
    public void setConfIntent(ZMConfIntentWrapper confIntent) {
        mConfIntent = confIntent;
    }

    public ZMConfIntentWrapper getConfIntent() {
        return mConfIntent;
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * The conference activity's own state: the conf intents it was given and whether it is paused.
 */
public class ConfActivityModel extends BaseConfModel {

    /**
     * Starts as paused until setPaused(false) is called.
     */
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
        // Stored before the dialog is posted, so getConfIntent already returns this intent when
        // observers run. A null intent is stored too.
        mConfIntent = confIntent;
        // A call to switch to while in this meeting is offered first.
        if (confIntent instanceof com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper) {
            // Any other intent, or null, is only stored.
            getDialogLiveData(com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType.SHOW_SWITCH_CALL_DIALOG)
                    .setValue(confIntent);
        }
    }

    public ZMConfIntentWrapper getConfIntent() {
        return mConfIntent;
    }

    /** The main app's event: back to the meeting's main screen, closing the screen opened from it. */
    public static final int PT_EVENT_RETURN_TO_CONF_MAIN = 11;

    @Override
    public void onPTAppEvent(int event, long result) {
        // Every other event is ignored, and the result is not used.
        if (event == PT_EVENT_RETURN_TO_CONF_MAIN) {
            getLiveData(com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType.RETURN_TO_CONF_MAIN)
                    .setValue(Boolean.TRUE);
        }
    }
}

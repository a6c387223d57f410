package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * A request to switch from this meeting to another call: the meeting to join or start, by its URL
 * action, with the screen name, and whether it is to be started.
 */
public class ZMSwitchCallConfIntentWrapper extends ZMConfIntentWrapper {
    /**
     * Both flags are fixed at construction. The screen name and URL action come from the
     * superclass.
     */
    private final boolean mStart;
    private final boolean mConfidence;

    /**
     * start tells whether the meeting is to be started.
     */
    public ZMSwitchCallConfIntentWrapper(String screenName, String urlAction, boolean start, boolean confidence) {
        super(screenName, urlAction);
        mStart = start;
        mConfidence = confidence;
    }

    public boolean isStart() { return mStart; }
    public boolean isConfidence() { return mConfidence; }
}

package com.belrozo.videobox.broadcast.model.pt;

/**
 * A common event of the meeting app's process, by its type.
 */
public class PtCommonEventParam {
    private final int mEventType;

    public PtCommonEventParam(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}

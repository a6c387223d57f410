/*
 * Serializable, so ZmConfBroadCastReceiver can carry it in a broadcast extra and set the meeting's
 * number from it.
 */
package com.belrozo.videobox.broadcast.model.common;

import java.io.Serializable;

/**
 * Tells the meeting its meeting id.
 */
public class MeetingIdEvent implements Serializable {
    private final long mMeetingId;

    public MeetingIdEvent(long meetingId) {
        mMeetingId = meetingId;
    }

    public long getMeetingId() { return mMeetingId; }
}

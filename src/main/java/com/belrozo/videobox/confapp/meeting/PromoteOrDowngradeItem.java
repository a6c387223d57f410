package com.belrozo.videobox.confapp.meeting;

import java.io.Serializable;

/**
 * A webinar role change asked for one user: promoting an attendee to panelist, or making a
 * panelist an attendee again.
 */
public class PromoteOrDowngradeItem implements Serializable {
    /**
     * These two values are what getType returns.
     */
    public static final int TYPE_PROMOTE = 0;
    public static final int TYPE_DOWNGRADE = 1;

    private final int mType;
    private final long mUserId;

    /**
     * The type is not checked against TYPE_PROMOTE or TYPE_DOWNGRADE, so any int is kept.
     */
    public PromoteOrDowngradeItem(int type, long userId) {
        mType = type;
        mUserId = userId;
    }

    public int getType() {
        return mType;
    }

    public long getUserId() {
        return mUserId;
    }
}

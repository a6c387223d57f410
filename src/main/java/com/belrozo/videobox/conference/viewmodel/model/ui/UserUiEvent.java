package com.belrozo.videobox.conference.viewmodel.model.ui;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;

import java.util.Collections;
import java.util.List;

/**
 * A user event for the UI (users joined, left, ...) of a conference instance, with what it asks of
 * the screen: a view to switch to (or null), and whether the toolbar is reset.
 */
public class UserUiEvent {
    public static final int EVENT_USER_JOINED = 0;
    public static final int EVENT_USER_LEFT = 1;

    private final int mEventType;
    private final int mInstType;
    private final List<Long> mUserIds;
    private final Object mEventData;
    private final ZmConfViewMode mViewMode;
    private final boolean mResetToolbar;

    public UserUiEvent(int eventType, int instType, List<Long> userIds, Object eventData) {
        mEventType = eventType;
        mInstType = instType;
        mUserIds = userIds;
        mEventData = eventData;
        mViewMode = null;
        mResetToolbar = false;
    }

    public UserUiEvent(ZmConfViewMode viewMode, boolean resetToolbar) {
        mEventType = -1;
        mInstType = 1;
        mUserIds = Collections.emptyList();
        mEventData = null;
        mViewMode = viewMode;
        mResetToolbar = resetToolbar;
    }

    public int getEventType() {
        return mEventType;
    }

    public int getInstType() {
        return mInstType;
    }

    public List<Long> getUserIds() {
        return mUserIds;
    }

    /** What the event carries beside its users, or null. */
    public Object getEventData() {
        return mEventData;
    }

    public ZmConfViewMode getViewMode() {
        return mViewMode;
    }

    public boolean isResetToolbar() {
        return mResetToolbar;
    }
}

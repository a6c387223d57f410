/*
 * Carries one event batch as immutable fields set in the constructor: the conference instance
 * type, a large-group flag, the event kind and the users it touches.
 */
package us.zoom.proguard;

import java.util.List;

/**
 * A batch of user events of a conference instance: 0 users added, 1 removed, 2 updated.
 */
public class UserEventsInfo {
    private final int mInstType;
    private final boolean mLargeGroup;
    private final int mEventType;
    private final List<UserEvent> mUserEvents;

    public UserEventsInfo(int instType, boolean largeGroup, int eventType, List<UserEvent> userEvents) {
        mInstType = instType;
        mLargeGroup = largeGroup;
        mEventType = eventType;
        // The list is stored by reference, not copied, so later changes to the caller's list show
        // through getUserEvents.
        mUserEvents = userEvents;
    }

    public int getInstType() { return mInstType; }
    public int getEventType() { return mEventType; }
    public List<UserEvent> getUserEvents() { return mUserEvents; }
}

package us.zoom.proguard;

import java.util.List;

/**
 * A status change (video, audio, ...) of some users of a conference instance.
 */
public class UsersStatusChangedEvent {
    private final int mInstType;
    private final List<Long> mUserIds;

    public UsersStatusChangedEvent(int instType, List<Long> userIds) {
        mInstType = instType;
        mUserIds = userIds;
    }

    public int getInstType() {
        return mInstType;
    }

    public List<Long> getUserIds() {
        return mUserIds;
    }
}

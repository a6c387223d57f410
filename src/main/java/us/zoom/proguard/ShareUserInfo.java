package us.zoom.proguard;

/**
 * A user whose video or share a render unit shows, in a conference instance.
 */
public class ShareUserInfo {
    private final int mConfInstType;
    private final long mUserId;

    /**
     * The id is the user's id in that instance type, not across instances.
     */
    public ShareUserInfo(int confInstType, long userId) {
        mConfInstType = confInstType;
        mUserId = userId;
    }

    public int getConfInstType() { return mConfInstType; }
    public long getUserId() { return mUserId; }
}

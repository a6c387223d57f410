package us.zoom.proguard;

/**
 * The app a user of the meeting is using, shown by its icon beside the user.
 */
public class AppIconItem {
    /**
     * Each item belongs to one user by id; names are kept as given.
     */
    private final long mUserId;
    private final String mUserName;
    private final String mAppName;

    public AppIconItem(long userId, String userName, String appName) {
        mUserId = userId;
        mUserName = userName;
        mAppName = appName;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getAppName() {
        return mAppName;
    }
}

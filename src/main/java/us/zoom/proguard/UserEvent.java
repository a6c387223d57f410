package us.zoom.proguard;

/**
 * One user of a user event batch from the meeting engine: the user and the status it reports
 * (0 for a user who can talk).
 */
public class UserEvent {
    private final long mUserId;
    private final int mStatus;

    /**
     * Both values are kept as the engine reports them, without checks.
     */
    public UserEvent(long userId, int status) {
        mUserId = userId;
        mStatus = status;
    }

    public long getUserId() { return mUserId; }
    public int getStatus() { return mStatus; }
}

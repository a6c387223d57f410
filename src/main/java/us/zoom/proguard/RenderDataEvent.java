package us.zoom.proguard;

/**
 * A conference event about one user of one conference instance.
 */
public class RenderDataEvent {
    private final int mInstType;
    private final long mUserId;

    /**
     * A user id has meaning only together with its instance type.
     */
    public RenderDataEvent(int instType, long userId) {
        mInstType = instType;
        mUserId = userId;
    }

    public int getConfInstType() { return mInstType; }
    public long getUserId() { return mUserId; }
}

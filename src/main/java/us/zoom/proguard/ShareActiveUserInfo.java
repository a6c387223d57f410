package us.zoom.proguard;

/**
 * The user whose share is shown changed.
 */
public class ShareActiveUserInfo {
    private final int confInstType;
    private final long userId;

    /**
     * The user id belongs to the given instance type.
     */
    public ShareActiveUserInfo(int confInstType, long userId) {
        this.confInstType = confInstType;
        this.userId = userId;
    }
}

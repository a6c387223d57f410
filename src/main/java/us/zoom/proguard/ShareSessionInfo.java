package us.zoom.proguard;

/**
 * The share session of one conference instance type.
 */
public class ShareSessionInfo {
    private final int confInstType;

    public ShareSessionInfo(int confInstType) {
        this.confInstType = confInstType;
    }

    /** Whether the two users, each given with its instance type, are the same person. */
    public boolean isSameUser(int confInstType1, long nodeId1, int confInstType2, long nodeId2) {
        // A node id alone is not enough: the same id in two instance types names two users.
        return confInstType1 == confInstType2 && nodeId1 == nodeId2;
    }
}

package us.zoom.proguard;

/**
 * A user's phone audio was merged with (bind) or separated from their meeting user, by the
 * operator.
 */
public class HostBindTelNotification {
    private final long mOperatorHandle;
    private final long mTargetHandle;
    private final boolean mBind;

    /**
     * The operator is the user who acted, and the target is the user whose phone audio changed;
     * bind is true for a merge.
     */
    public HostBindTelNotification(long operatorHandle, long targetHandle, boolean bind) {
        mOperatorHandle = operatorHandle;
        mTargetHandle = targetHandle;
        mBind = bind;
    }

    public long getOperatorHandle() { return mOperatorHandle; }
    public long getTargetHandle() { return mTargetHandle; }
    public boolean isBind() { return mBind; }
}

/*
 * Holds whether a backstage join or leave was attempted and whether it worked, as an immutable
 * pair.
 */
package us.zoom.proguard;

/**
 * The result of joining or leaving the backstage.
 */
public class JoinLeaveBackstageResult {
    private final boolean mJoin;
    private final boolean mSuccess;

    public JoinLeaveBackstageResult(boolean join, boolean success) {
        mJoin = join;
        mSuccess = success;
    }

    public boolean isSuccess() { return mSuccess; }
    /**
     * Derived from the join flag, so a failed join still reports false here.
     */
    public boolean isLeave() { return !mJoin; }

    @Override
    public String toString() {
        return "JoinLeaveBackstageResult{join=" + mJoin + ", success=" + mSuccess + "}";
    }
}

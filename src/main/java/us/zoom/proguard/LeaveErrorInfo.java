package us.zoom.proguard;

/**
 * The meeting was left on an error: its code and type.
 */
public class LeaveErrorInfo {
    private final int mErrorCode;
    private final int mErrorType;

    /**
     * Code and type are stored as given, with no range check.
     */
    public LeaveErrorInfo(int errorCode, int errorType) {
        mErrorCode = errorCode;
        mErrorType = errorType;
    }

    public int getErrorCode() { return mErrorCode; }
    public int getErrorType() { return mErrorType; }
}

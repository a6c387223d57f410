package us.zoom.proguard;

/**
 * The message of the leave panel when its cancel button is hidden.
 */
public class LeaveMsgInfo {
    private final String mMessage;

    /**
     * The message is kept as given and may be null; toString then prints "null".
     */
    public LeaveMsgInfo(String message) {
        mMessage = message;
    }

    public String getMessage() { return mMessage; }

    @Override
    public String toString() {
        return "LeaveMsgInfo{message=" + mMessage + "}";
    }
}

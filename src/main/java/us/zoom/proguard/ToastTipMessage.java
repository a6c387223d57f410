package us.zoom.proguard;

/**
 * A toast tip to show: its message and how long it stays (0 keeps it).
 */
public class ToastTipMessage {
    private final String mMessage;
    private final long mDuration;

    public ToastTipMessage(String message, long duration) {
        mMessage = message;
        // ToastTipHelper.show passes this value on unchanged as the tip's duration.
        mDuration = duration;
    }

    public String getMessage() { return mMessage; }
    public long getDuration() { return mDuration; }
}

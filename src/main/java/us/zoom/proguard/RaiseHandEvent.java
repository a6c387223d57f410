package us.zoom.proguard;

/**
 * A webinar attendee raised or lowered the hand.
 */
public class RaiseHandEvent {
    private final long mUserId;

    /**
     * Carries only the user; whether the hand went up or down is not carried.
     */
    public RaiseHandEvent(long userId) {
        mUserId = userId;
    }

    public long getUserId() { return mUserId; }
}

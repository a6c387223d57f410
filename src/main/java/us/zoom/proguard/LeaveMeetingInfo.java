package us.zoom.proguard;

/**
 * What the leave panel offers: whether myself may end the meeting for all.
 */
public class LeaveMeetingInfo {
    private final boolean mCanEndMeeting;

    /**
     * Fixed at construction; the panel can read it but not change it.
     */
    public LeaveMeetingInfo(boolean canEndMeeting) {
        mCanEndMeeting = canEndMeeting;
    }

    public boolean isCanEndMeeting() { return mCanEndMeeting; }
}

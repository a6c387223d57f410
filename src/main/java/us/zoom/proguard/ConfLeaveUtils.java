package us.zoom.proguard;

/**
 * Leaves the meeting from the conference screen.
 */
public class ConfLeaveUtils {

    /** Closes the conference screen and leaves the meeting. */
    public static void leave(ConfActivity activity) {
        activity.finish(true);
    }

    /** Nobody answered the call in time: the call is left like any meeting. */
    public static void leaveOnCallTimeOut(ConfActivity activity) {
        leave(activity);
    }
}

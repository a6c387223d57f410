package us.zoom.proguard;

/**
 * Actions on the activity that shows the meeting.
 */
public class ConfActivityUtils {

    public static void finishActivity(ConfActivity activity) {
        activity.finish();
    }

    /** Leaves the meeting and closes its screen. */
    public static void leaveConf(ConfActivity activity) {
        // true marks the meeting to be left as the screen closes.
        activity.finish(true);
    }
}

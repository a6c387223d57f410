package us.zoom.proguard;

/**
 * Actions on the activity that shows the meeting.
 */
public class ConfActivityUtils {

    public static void finishActivity(ConfActivity activity) {
        activity.finish();
    }
}

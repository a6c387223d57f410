package us.zoom.proguard;

import android.app.Activity;

import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

/**
 * Leaves the meeting from a meeting screen.
 */
public class ConfLeaveUtils {

    /** Leaves the meeting: the screen closes, and so do the conference screen and its picture-in-picture. */
    public static void leave(ConfActivity activity) {
        // Both screens are looked up by class name; either may be absent.
        for (Class<?> screen : new Class<?>[] {ZmFoldableConfActivity.class, ZmConfPipActivity.class}) {
            Activity other = ZmActivityLifecycleMgr.getInstance().getActivity(screen.getName());
            // The calling screen and screens already finishing are skipped, so none is finished
            // twice.
            if (other != null && other != activity && !other.isFinishing()) {
                ((ConfActivity) other).finish(true);
            }
        }
        // The calling screen closes after the others.
        activity.finish(true);
    }

    /** Nobody answered the call in time: the call is left like any meeting. */
    public static void leaveOnCallTimeOut(ConfActivity activity) {
        leave(activity);
    }
}

package us.zoom.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Whether the app is on screen, for the SDK when it cannot hear of it from the activity lifecycle.
 */
public class AppForegroundHelper {

    /**
     * The activity lifecycle is tracked (AppActiveMonitor hears of the app coming back) only when
     * the application is a ZmBaseApplication; an app that only set its context must be polled.
     */
    public static boolean needPollAppState() {
        // A null application fails instanceof too, so it also means polling.
        return !(ZmBaseApplication.getApplication() instanceof ZmBaseApplication);
    }

    /** This process is the foreground one; asks the system, so it can run on any thread. */
    public static boolean isAppOnScreen() {
        Context context = ZmBaseApplication.getApplication();
        // With no application the answer is false.
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list both count as not on screen.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only this process's entry counts; visible or service importance is not foreground.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // A process not in the list is taken as not on screen.
        return false;
    }
}

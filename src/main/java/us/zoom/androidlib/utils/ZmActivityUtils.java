/*
 * Starts activities from an Activity, Context or Fragment, applies a static blacklist of source
 * classes and notifies ZmActivityLifecycleMgr after each start. Every entry point returns early on
 * null input. When the source's runtime class is blacklisted, it logs a call stack and refuses;
 * otherwise it starts the intent and then calls onAfterStartActivity with the source activity.
 * Only the two Activity-based methods catch ActivityNotFoundException; the Context and Fragment
 * variants let it reach the caller.
 */
package us.zoom.androidlib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashSet;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;

/**
 * a util tools class. can avoid activity crash
 */
@SuppressLint("StartActivity")
public class ZmActivityUtils {
    private final static String TAG = "ZmActivityUtils";

    /**
     * Static and process-wide, and this class only adds to it; lookups match the exact runtime
     * class, so a subclass of a blacklisted activity is not blocked.
     */
    private static HashSet<Class<?>> mBlackListSourceActivity = new HashSet<>();

    public static void addBlackListSourceActivity(Class<?> clazz) {
        mBlackListSourceActivity.add(clazz);
    }

    public static boolean startActivity(@Nullable Activity activity, @Nullable Intent intent) {
        // Returns false rather than throwing for null input, for a blacklisted source and when no
        // activity matches the intent; it returns true only after both the start and the lifecycle
        // notification have run.
        if (intent == null || activity == null) return false;
        if (mBlackListSourceActivity.contains(activity.getClass())) {
            ZmAppUtils.printFunctionCallStack("startActivity(@Nullable Activity activity, @Nullable Intent intent) it can not start another activity with " + activity.getClass());
            return false;
        }
        try {
            activity.startActivity(intent);
            // Runs only after startActivity returns, so a thrown ActivityNotFoundException skips
            // the notification.
            ZmActivityLifecycleMgr.getInstance().onAfterStartActivity(activity);
            return true;
        } catch (ActivityNotFoundException e) {
            ZMLog.e(TAG, e, "");
            return false;
        }
    }

    public static void startActivityByContext(@Nullable Context context, @Nullable Intent intent) {
        if (intent == null || context == null) return;
        // The check uses the context's own class, so an application context is tested by its own
        // class and not by any activity's.
        if (mBlackListSourceActivity.contains(context.getClass())) {
            ZmAppUtils.printFunctionCallStack("startActivityForeground(Context context, Intent intent) it can not start another activity with " + context.getClass());
            return;
        }
        context.startActivity(intent);
        // Non-Activity contexts start the intent but produce no lifecycle notification.
        if (context instanceof Activity) {
            ZmActivityLifecycleMgr.getInstance().onAfterStartActivity(((Activity) context));
        }
    }

    public static void startActivity(@Nullable Fragment fragment, @Nullable Intent intent) {
        if (null == intent || null == fragment) return;
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached to an activity returns without starting anything; the
        // blacklist is checked against the host activity's class.
        if (null == activity) return;
        if (mBlackListSourceActivity.contains(activity.getClass())) {
            ZmAppUtils.printFunctionCallStack("startActivity(@Nullable Fragment fragment, @Nullable Intent intent) it can not start another activity with " + activity.getClass());
            return;
        }
        fragment.startActivity(intent);
        ZmActivityLifecycleMgr.getInstance().onAfterStartActivity(activity);
    }

    /**
     * Same steps as startActivityByContext.
     */
    public static void startActivityForeground(@Nullable Context context, @Nullable Intent intent) {
        if (intent == null || context == null) return;
        if (mBlackListSourceActivity.contains(context.getClass())) {
            ZmAppUtils.printFunctionCallStack("startActivityForeground(Context context, Intent intent) it can not start another activity with " + context.getClass());
            return;
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ZmActivityLifecycleMgr.getInstance().onAfterStartActivity(((Activity) context));
        }
    }

    public static boolean startActivityForResult(@Nullable Activity activity, @Nullable Intent intent, int requestCode) {
        if (intent == null || activity == null) return false;
        if (mBlackListSourceActivity.contains(activity.getClass())) {
            ZmAppUtils.printFunctionCallStack("startActivityForResult Activity activity, Intent intent, int requestCode it can not start another activity with " + activity.getClass());
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            ZmActivityLifecycleMgr.getInstance().onAfterStartActivity(activity);
            return true;
        } catch (ActivityNotFoundException e) {
            ZMLog.e(TAG, e, "");
            return false;
        }
    }

    public static boolean startActivityForResult(@Nullable Fragment fragment, @Nullable Intent intent, int requestCode) {
        if (intent == null || fragment == null) return false;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return false;
        if (mBlackListSourceActivity.contains(activity.getClass())) {
            ZmAppUtils.printFunctionCallStack("startActivityForResult(Fragment fragment, Intent intent, int requestCode) it can not start another activity with " + activity.getClass());
            return false;
        }
        // Returns true once the call is made; an ActivityNotFoundException from
        // fragment.startActivityForResult propagates instead of producing false.
        fragment.startActivityForResult(intent, requestCode);
        ZmActivityLifecycleMgr.getInstance().onAfterStartActivity(activity);
        return true;
    }
}

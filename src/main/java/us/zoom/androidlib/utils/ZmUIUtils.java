package us.zoom.androidlib.utils;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.content.ContextWrapper;
import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class ZmUIUtils {

    public static boolean isPortraitMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Dips to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.75, 10 dp gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The display's smaller side, in dips. */
    public static float getDisplayMinWidthInDip(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Uses the configuration's current size in dp, so the result is the same in both
        // orientations.
        return Math.min(config.screenWidthDp, config.screenHeightDp);
    }

    /** The display's smaller side, in pixels. */
    public static int getMinScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The lifecycle of the fragment's view, which ends when the view is destroyed. */
    public static LifecycleOwner getFragmentViewLifecycleOwner(Fragment fragment) {
        // Throws if the fragment has no view yet or its view is destroyed.
        return fragment.getViewLifecycleOwner();
    }

    /** The display's height, in pixels. */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The display's width, in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The registry of the fragment's view lifecycle; null while the fragment has no view. */
    public static LifecycleRegistry getFragmentViewLifecycleRegistry(Fragment fragment) {
        LifecycleOwner owner = fragment.getViewLifecycleOwnerLiveData().getValue();
        if (owner == null) {
            return null;
        }
        Lifecycle lifecycle = owner.getLifecycle();
        // Null when the lifecycle is not a LifecycleRegistry.
        return lifecycle instanceof LifecycleRegistry ? (LifecycleRegistry) lifecycle : null;
    }

    /** The activity that shows the view, or null. */
    public static FragmentActivity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Unwraps wrapping contexts such as themed ones until an activity turns up. Null when the
        // chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }



    /** Opens the url in the browser. */
    public static void openURL(Context context, String url) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            us.zoom.androidlib.util.ZMLog.e("ZmUIUtils", e, "openURL failed");
        }
    }

    /** Clips the view to a rectangle with corners of that radius, in pixels. */
    public static void setRoundCorner(View view, final int radius) {
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View v, android.graphics.Outline outline) {
                // Uses the view's size each time the outline is asked for, so the corners follow
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow and the content keeps square
        // corners.
        view.setClipToOutline(true);
    }
}

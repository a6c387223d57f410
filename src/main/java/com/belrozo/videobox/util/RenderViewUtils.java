package com.belrozo.videobox.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * Helpers of the render views.
 */
public class RenderViewUtils {

    /** The activity that shows the view, or null. */
    public static FragmentActivity getFragmentActivity(View view) {
        return ZmUIUtils.getActivityFromView(view);
    }

    /** The ZMActivity that shows the view, or null. */
    public static ZMActivity getZMActivity(View view) {
        FragmentActivity activity = getFragmentActivity(view);
        // instanceof is false for null, so no activity, or one of another type, gives null.
        return activity instanceof ZMActivity ? (ZMActivity) activity : null;
    }
}

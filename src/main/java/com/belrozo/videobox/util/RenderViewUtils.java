package com.belrozo.videobox.util;

import us.zoom.androidlib.app.ZMActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Helpers of the render views.
 */
public class RenderViewUtils {

    /** The activity that shows the view, or null. */
    public static FragmentActivity getFragmentActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The ZMActivity that shows the view, or null. */
    public static ZMActivity getZMActivity(View view) {
        FragmentActivity activity = getFragmentActivity(view);
        return activity instanceof ZMActivity ? (ZMActivity) activity : null;
    }
}

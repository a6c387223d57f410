package com.belrozo.videobox.conference.module;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The conference activity the annotation tools draw over.
 */
public class ConfActivityMgr {
    private static final ConfActivityMgr sInstance = new ConfActivityMgr();
    /**
     * Held weakly so the activity can be collected even if unbindActivity is never called.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static ConfActivityMgr getInstance() {
        return sInstance;
    }

    /** The activity is going: it is no longer the one drawn over. */
    public void unbindActivity(Activity activity) {
        // Compared by identity, so an older activity going away does not clear a newer one bound
        // since.
        if (mActivity.get() == activity) {
            mActivity = new WeakReference<>(null);
        }
    }
}

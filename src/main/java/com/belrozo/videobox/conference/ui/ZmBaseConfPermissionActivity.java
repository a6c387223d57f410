package com.belrozo.videobox.conference.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Asks for runtime permissions one at a time: a request waits until the one before it has its
 * result, and the activity then calls requestPendingPermission for the next.
 */
public class ZmBaseConfPermissionActivity extends ZMActivity {

    /**
     * On the main looper, so the queue and mRequesting are read and written only on the main
     * thread.
     */
    private final Handler mPermissionHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Object[]> mPendingPermissions = new ArrayDeque<>();
    private boolean mRequesting = false;

    /**
     * Asks for the permission after the delay, or after the request in progress has its result.
     */
    public void requestPermission(final String permission, final int requestCode, long delayMillis) {
        mPermissionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Queued only once its delay has passed, so requests keep the order in which their
                // delays end, not the order of the calls.
                mPendingPermissions.add(new Object[]{permission, requestCode});
                // While a request is in progress this one waits until requestPendingPermission is
                // called after that result.
                if (!mRequesting) {
                    requestPendingPermission();
                }
            }
        }, delayMillis);
    }

    /**
     * Asks for the next waiting permission, if any.
     */
    protected void requestPendingPermission() {
        Object[] next = mPendingPermissions.poll();
        // Cleared when the queue is empty, so the next request is asked at once.
        mRequesting = next != null;
        if (next != null) {
            // Example: two requests with delay 0 ask the first at once; the second waits for
            // requestPendingPermission after the first result.
            requestPermissions(new String[]{(String) next[0]}, (Integer) next[1]);
        }
    }
}

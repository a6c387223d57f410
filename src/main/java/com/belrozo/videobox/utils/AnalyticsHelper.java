package com.belrozo.videobox.utils;

import us.zoom.androidlib.util.ZMLog;

/**
 * Records the app's usage events (in the log).
 */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";

    public static void logEvent(String event) {
        ZMLog.i(TAG, "event %s", event);
    }

    public static void reportException(String msg) {
        // The fresh Throwable puts the caller's stack trace into the error log.
        ZMLog.e(TAG, new Throwable(msg), msg);
    }
}

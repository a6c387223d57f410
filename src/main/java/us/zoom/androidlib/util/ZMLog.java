/*
 * Passes each message to android.util.Log at the matching level, with an optional Throwable whose
 * stack is logged too.
 */
package us.zoom.androidlib.util;

import android.util.Log;

/**
 * The app's log: messages go to android.util.Log, formatted with String.format when arguments are
 * given.
 */
public class ZMLog {

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        // Formats only when arguments are given: format("%d items", 3) gives "3 items", while
        // "100%" with no arguments is returned as is, where String.format would throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void w(String tag, Throwable t, String msg, Object... args) {
        Log.w(tag, format(msg, args), t);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, format(msg, args), t);
    }
}

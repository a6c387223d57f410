/*
 * Reports unexpected conditions. throwThrowable always throws; each other reporter throws only
 * when exceptionThrowEnable is true and otherwise logs through ZMLog.e under a tag that names the
 * exception kind.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;

public class ZmExceptionDumpUtils {

    public static final String KEY_GL_RUN = "videorenderer.glrun.called.on.wrong.thread";

    private static final HashSet<String> sDumpedExceptionSet = new HashSet<>();

    public static void throwThrowable(@NonNull Throwable t) {
        // Wrapping lets checked throwables be raised without a throws clause at the call site.
        throw new RuntimeException(t);
    }

    /**
     * Returns false, so dump and each throw method below only log.
     */
    private static final boolean exceptionThrowEnable() {
        return false;
    }

    public static void dump(String key, String msg) {
        if (exceptionThrowEnable()) {
            throw new RuntimeException(msg);
        }
        ZMLog.e("dump", msg);
    }

    public static void throwIllegalThreadStateException(String msg) {
        if (exceptionThrowEnable()) {
            throw new IllegalThreadStateException(msg);
        }
        ZMLog.e("IllegalThreadStateException", msg);
    }

    public static void throwNullPointException(String msg) {
        if (exceptionThrowEnable()) {
            throw new NullPointerException(msg);
        }
        ZMLog.e("NullPointException", msg);
    }

    public static void throwRuntimeException(RuntimeException e) {
        if (exceptionThrowEnable()) {
            throw e;
        }
        // Only e.toString() is passed to the log, not the exception object itself.
        ZMLog.e("RuntimeException", e.toString());
    }

    public static boolean isDumped(String key) {
        return sDumpedExceptionSet.contains(key);
    }
}

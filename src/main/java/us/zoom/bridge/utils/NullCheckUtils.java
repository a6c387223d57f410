/*
 * throwOnNull raises a NullPointerException with the given message only while the static
 * throwOnNull flag is true.
 */
package us.zoom.bridge.utils;

public class NullCheckUtils {
    private static boolean throwOnNull = false;

    public static void throwOnNull(String log) {
        if (throwOnNull) {
            throw new NullPointerException(log);
        }
    }

    public static void setThrowOnNull(boolean throwOnNull) {

    }
}

package us.zoom.androidlib.utils;

public class ZmStringUtils {

    public static boolean isEmptyOrNull(String s) {
        // Whitespace only counts as not empty.
        return s == null || s.length() == 0;
    }

    /**
     * Equal strings, with null equal only to null.
     */
    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The string, or "" for null.
     */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    /** Whether the text is one email address. */
    public static boolean isValidEmailAddress(String s) {
        // A null string is never valid. The whole text must match, so text around an address
        // fails.
        return s != null && android.util.Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}

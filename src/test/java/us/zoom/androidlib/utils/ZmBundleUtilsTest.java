/*
 * Checks ZmBundleUtils.equals, which compares two Bundles by their contents, nested bundles
 * included, and treats two nulls as equal. Calls to args with equal arguments give bundles that
 * are equal in content but are distinct objects, and changing one argument changes exactly one
 * entry.
 */
package us.zoom.androidlib.utils;

import static org.junit.Assert.*;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZmBundleUtilsTest {

    /**
     * Every fixture also carries a null-valued key and a nested bundle, so each comparison has to
     * get past a null value and recurse into the nested bundle even when the top-level strings
     * already match.
     */
    private static Bundle args(String key, String value, String nestedValue) {
        Bundle b = new Bundle();
        b.putString(key, value);
        b.putString("none", null);
        b.putBundle("nested", new Bundle());
        b.getBundle("nested").putString("v", nestedValue);
        return b;
    }

    @Test
    public void equalContentsAreEqualIncludingNestedBundles() {
        assertTrue(ZmBundleUtils.equals(args("k", "a", "x"), args("k", "a", "x")));
        assertTrue(ZmBundleUtils.equals(null, null));
    }

    @Test
    public void anyDifferenceMakesThemUnequal() {
        Bundle base = args("k", "a", "x");
        assertFalse(ZmBundleUtils.equals(base, null));
        assertFalse(ZmBundleUtils.equals(null, base));
        assertFalse(ZmBundleUtils.equals(base, args("k", "b", "x")));
        assertFalse(ZmBundleUtils.equals(base, args("k", "a", "y")));
        assertFalse(ZmBundleUtils.equals(base, args("other", "a", "x")));
        // Swapping the argument order here and on the next line checks that a null on either side
        // counts as a difference.
        assertFalse(ZmBundleUtils.equals(base, args("k", null, "x")));
        assertFalse(ZmBundleUtils.equals(args("k", null, "x"), base));
        Bundle extra = args("k", "a", "x");
        extra.putInt("more", 3);
        assertFalse(ZmBundleUtils.equals(base, extra));
    }
}

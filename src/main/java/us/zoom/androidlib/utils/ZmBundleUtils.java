/*
 * Deep-compares two Bundles. Two nulls count as equal; otherwise sizes and key sets must match,
 * and every value must match, recursing into nested Bundles and using equals for everything else.
 */
package us.zoom.androidlib.utils;

import android.os.Bundle;

import java.util.Set;

public class ZmBundleUtils {

    public static boolean equals(final Bundle a, final Bundle b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null || b == null) {
            return false;
        } else {
            if (a.size() != b.size()) {
                return false;
            } else {
                Set<String> keysA = a.keySet();
                // Equal sizes plus keysA containing every key of b means the two key sets are
                // identical.
                if (!keysA.containsAll(b.keySet())) {
                    return false;
                }
                for (String key : keysA) {
                    Object valueA = a.get(key);
                    Object valueB = b.get(key);
                    if (valueA == null && valueB == null) {
                        continue;
                    } else if (valueA == null || valueB == null) {
                        return false;
                    } else if ((valueA instanceof Bundle) && (valueB instanceof Bundle)) {
                        if (!equals((Bundle)valueA, (Bundle)valueB)) {
                            return false;
                        }
                    } else if (!valueA.equals(valueB)) {
                       return false;
                    }
                }
                return true;
            }
        }
    }
}

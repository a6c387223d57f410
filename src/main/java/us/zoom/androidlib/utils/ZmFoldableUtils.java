/*
 * getWindowLayoutInfo reads the default display's size, computes a zero-thickness fold line
 * through its middle and returns null; it also returns null when the window service is
 * unavailable.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import androidx.window.layout.WindowLayoutInfo;

public class ZmFoldableUtils {

    public static WindowLayoutInfo getWindowLayoutInfo(Context context, boolean foldActivity) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        Display activityDisplay = windowManager.getDefaultDisplay();
        Point minSize = new Point();
        activityDisplay.getSize(minSize);
        foldRect(minSize);
        return null;
    }

    private static Rect foldRect(Point minSize) {
        return shortDimensionFold(minSize);
    }

    private static Rect longDimensionFold(Point minSize) {
        // Example: a 2340x1080 landscape display (x >= y) gives Rect(0, 540, 2340, 540), a
        // horizontal line halfway down; a square display also takes this branch.
        if (minSize.x >= minSize.y) {
            return new Rect(0, minSize.y / 2, minSize.x, minSize.y / 2);
        } else {
            //vertical fold
            return new Rect(minSize.x / 2, 0, minSize.x / 2, minSize.y);
        }
    }

    private static Rect shortDimensionFold(Point minSize) {
        // Example: 2340x1080 gives Rect(1170, 0, 1170, 1080), a vertical line across the short
        // side; in portrait, 1080x2340 takes the else branch and gives Rect(0, 1170, 1080, 1170).
        if (minSize.x >= minSize.y) {
            return new Rect(minSize.x / 2, 0, minSize.x / 2, minSize.y);
        } else {
            //horizontal fold
            return new Rect(0, minSize.y / 2, minSize.x, minSize.y / 2);
        }
    }
}

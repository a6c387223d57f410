/*
 * Wraps AccessibilityManager queries and View announcements, doing nothing for a null view.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Talking to the screen reader.
 */
public class ZmAccessibilityUtils {

    /** Whether a screen reader speaks the screen (touch exploration on). */
    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Spoken feedback counts as on only when accessibility and touch exploration are both
        // enabled; a missing service counts as off.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibilityCompat(View view, CharSequence text) {
        if (view != null) {
            view.announceForAccessibility(text);
        }
    }

    public static void announceNoInterruptForAccessibilityCompat(View view, int resId) {
        if (view != null) {
            // The resource id is resolved through the view's own context, so the text follows that
            // context's configuration.
            view.announceForAccessibility(view.getContext().getString(resId));
        }
    }
}

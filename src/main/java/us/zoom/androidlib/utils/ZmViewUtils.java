/*
 * Dims a view to half opacity while a finger is down on it, and brings it back to full opacity
 * when the touch ends or is cancelled.
 */
package us.zoom.androidlib.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small helpers for views.
 */
public class ZmViewUtils {

    /** The view turns half transparent while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    public static void enableViewTouchAlphaEffect(View view) {
        // A null view leaves nothing to do.
        if (view == null) {
            return;
        }
        // A view holds a single touch listener, so this replaces any touch listener set on it
        // before.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // such as its clicks, still runs.
                return false;
            }
        });
    }
}

/*
 * Fades the snackbar's content using the bar's own timing, starting after the given delay and
 * lasting the given duration in milliseconds. When the bar shows, the content goes from fully
 * transparent to opaque; when it hides, the reverse.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/** The content of a ZmSnackbar (layout zm_snackbar_view); it fades in and out with the bar. */
public class ZMSnackbarView extends LinearLayout implements BaseTransientBottomBar.ContentViewCallback {
    public ZMSnackbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void animateContentIn(int delay, int duration) {
        // Setting alpha first makes the fade start from a known value even if an earlier fade was
        // cut short.
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }

    @Override
    public void animateContentOut(int delay, int duration) {
        setAlpha(1f);
        animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();
    }
}

/*
 * Rounds an image view's corners by clipping it to a rounded-rectangle outline. The outline reads
 * the radius field each time it is computed.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image view whose corners are rounded by the radius set. */
public class ZMGifView extends ImageView {
    private int radius;

    public ZMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ZMGifView.this.radius);
            }
        });
        // A radius of 0 or less turns clipping off. The outline provider stays set but no longer
        // changes how the view is drawn.
        setClipToOutline(radius > 0);
    }
}

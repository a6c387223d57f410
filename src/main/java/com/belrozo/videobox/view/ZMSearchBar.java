package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The search field at the top of a list; tapping it opens the search screen. */
public class ZMSearchBar extends FrameLayout {
    public ZMSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the bar take taps by default, so a click listener set on it fires.
        setClickable(true);
    }
}

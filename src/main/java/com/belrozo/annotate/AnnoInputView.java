package com.belrozo.annotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view over the page that takes the user's drawing input.
 */
public class AnnoInputView extends View {

    /**
     * Used when the view is made in code.
     */
    public AnnoInputView(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout file goes through this constructor, with the XML attributes.
     */
    public AnnoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

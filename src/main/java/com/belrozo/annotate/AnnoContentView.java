package com.belrozo.annotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view the annotation engine draws the whiteboard's page into.
 */
public class AnnoContentView extends View {

    /**
     * Used when the view is made in code.
     */
    public AnnoContentView(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout file goes through this constructor, with the XML attributes.
     */
    public AnnoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

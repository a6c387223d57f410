package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for chat text that may hold emoji. */
public class EmojiTextView extends TextView {
    /**
     * The attribute-set constructor lets the view be inflated from layout XML.
     */
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

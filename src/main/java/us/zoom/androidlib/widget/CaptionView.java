package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A closed caption: the original line over its translation.
 */
public class CaptionView extends LinearLayout {
    private final TextView mOriginalTxt;
    private final TextView mTranslationTxt;

    public CaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lines stack in the order added: original above translation.
        setOrientation(VERTICAL);
        mOriginalTxt = new TextView(context);
        mTranslationTxt = new TextView(context);
        addView(mOriginalTxt);
        addView(mTranslationTxt);
    }

    /** Shows the original line. */
    public void setText(CharSequence original) {
        mOriginalTxt.setText(original);
        mOriginalTxt.setVisibility(VISIBLE);
    }

    /** Shows both lines; a null original keeps the original line as it is. */
    public void setText(CharSequence original, CharSequence translation) {
        if (original != null) {
            // This also makes the original line visible again after hideOriginalTxt.
            setText(original);
        }
        // A null translation empties the line but still shows it.
        mTranslationTxt.setText(translation);
        mTranslationTxt.setVisibility(VISIBLE);
    }

    public void hideOriginalTxt() {
        mOriginalTxt.setVisibility(GONE);
    }

    /**
     * Keeps the text; setText(original, translation) shows the line again.
     */
    public void hideTranslationTxt() {
        mTranslationTxt.setVisibility(GONE);
    }

    /** Hides the translation line and forgets its text. */
    public void hideTranslationView() {
        // Unlike hideTranslationTxt, this clears the text, so nothing old shows if the line is
        // made visible another way.
        mTranslationTxt.setText(null);
        mTranslationTxt.setVisibility(GONE);
    }
}

package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A check box drawn as a checked text view.
 */
public class ZMCheckedTextView extends CheckedTextView {

    /**
     * Both constructors only pass on; the check mark and state come from CheckedTextView.
     */
    public ZMCheckedTextView(Context context) {
        super(context);
    }

    public ZMCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

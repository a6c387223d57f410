package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmChatTopicUtils;

/**
 * A text view that shows a chat topic made of member names, as many as fit its width followed by
 * "+N" for the rest; the topic is made again when the width changes.
 */
public class ZMEllipsisTextView extends TextView {
    private List<String> names;
    private int count;
    private String format;

    public ZMEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param names  the members' names
     * @param count  how many members there are in all
     * @param isGroup whether the topic is a group's; not used here
     * @param format a format with one %s for the names, or null
     */
    public void setChatTopicEllipsisText(List<String> names, int count, boolean isGroup, String format) {
        // The list is copied, so the caller's later changes do not alter the topic; null names
        // throw.
        this.names = new ArrayList<>(names);
        this.count = count;
        this.format = format;
        applyTopic();
    }

    private void applyTopic() {
        // Nothing is shown until a topic is set.
        if (names == null) {
            return;
        }
        // Before the first layout the width is 0, so this can be negative; onSizeChanged makes the
        // topic again.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        setText(ZmChatTopicUtils.preSequenceGenerator(names, width, getPaint(), count, format));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Posted, so setText runs after this layout pass, not within it; height changes alone
            // are ignored.
            post(this::applyTopic);
        }
    }
}

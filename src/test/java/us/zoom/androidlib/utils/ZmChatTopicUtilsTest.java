/*
 * Pins down how ZmChatTopicUtils.preSequenceGenerator builds a chat topic from member names within
 * a pixel width. Names are joined with ", ", a "+n" tail counts members not shown, an optional
 * format with one %s wraps the result, and a name that does not fit is cut and given an ellipsis.
 * The paint measures one pixel per character, so each expected string can be checked by counting
 * its characters against the width.
 */
package us.zoom.androidlib.utils;

import static org.junit.Assert.*;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZmChatTopicUtilsTest {
    /** One pixel per character. */
    private final Paint paint = new Paint() {
        @Override
        public float measureText(String text) {
            return text.length();
        }
    };

    /**
     * With a count of 5 and two names, the tail is +3 (5 - 2). With -1, the tail counts only the
     * names that were left out, as the +1 for Bob shows further down.
     */
    private String topic(int width, int count, String format, String... names) {
        return ZmChatTopicUtils.preSequenceGenerator(Arrays.asList(names), width, paint, count, format);
    }

    @Test
    public void namesThatFitAreListedWithTheRestCounted() {
        assertEquals("Anna, Bob", topic(100, -1, null, "Anna", "Bob"));
        assertEquals("Anna, Bob, +3", topic(100, 5, null, "Anna", "Bob"));
        assertEquals("Chat: Anna, Bob", topic(100, 2, "Chat: %s", "Anna", "Bob"));
        // The dollar sign and backslash come through literally, so the name is not read as a regex
        // replacement pattern when it is put into the format.
        assertEquals("Chat: A$1\\, Bob", topic(100, 2, "Chat: %s", "A$1\\", "Bob"));
        assertEquals("", topic(100, 2, null));
    }

    @Test
    public void nameThatDoesNotFitIsTruncatedToTheLongestFittingForm() {
        // "Anna, Bartholomew" is 17 wide; "Anna, Barth…" is the longest truncation within 12
        assertEquals("Anna, Barth\u2026", topic(12, -1, null, "Anna", "Bartholomew"));
        // "Alexa…, +1" is exactly 10 characters wide: the first name is cut short enough to leave
        // room for the count of the one name dropped.
        assertEquals("Alexa\u2026, +1", topic(10, -1, null, "Alexander", "Bob"));
        assertEquals("[Al\u2026]", topic(5, 1, "[%s]", "Alexander"));
        assertEquals("[$A\u2026]", topic(5, 1, "[%s]", "$Alexander"));
    }

    @Test
    public void whenNothingFitsOnlyTheCountIsShown() {
        // At width 3 even a cut first name plus ", +1" does not fit, so only the count of both
        // names is left.
        assertEquals("+2", topic(3, -1, null, "Alexander", "Bob"));
        assertEquals("Chat: +2", topic(5, -1, "Chat: %s", "Alexander", "Bob"));
    }
}

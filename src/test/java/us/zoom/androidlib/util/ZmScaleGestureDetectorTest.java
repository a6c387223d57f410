/*
 * Robolectric tests of the scale gesture detector's begin rule. Each pinch places two fingers
 * symmetrically about x=300 on y=300, steps them through a list of spans and lifts them. The
 * recording listener logs method names only, and the tests check where onScaleBegin falls among
 * the onScale calls.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ZmScaleGestureDetectorTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Logs method names only, since only the order of calls is checked.
     */
    private final ZmScaleGestureDetector detector = new ZmScaleGestureDetector(
            RuntimeEnvironment.getApplication(),
            Touch.recorder(ZmScaleGestureDetector.IZmOnScaleGestureListener.class, log, false));

    /** Two fingers on y=300 centred at x=300, spread to each span in turn, then lifted. */
    private void pinch(float... spans) {
        // A new Touch per pinch gives each gesture its own down time.
        Touch t = new Touch();
        // Half the span, so the two fingers sit at 300 - s and 300 + s.
        float s = spans[0] / 2;
        detector.onTouchEvent(t.ev(MotionEvent.ACTION_DOWN, 300 - s, 300));
        detector.onTouchEvent(t.ev(Touch.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 300 - s, 300, 300 + s, 300));
        // Each span after the first becomes one two-finger move.
        for (int i = 1; i < spans.length; i++) {
            s = spans[i] / 2;
            detector.onTouchEvent(t.ev(MotionEvent.ACTION_MOVE, 300 - s, 300, 300 + s, 300));
        }
        // Both fingers lift at the last span, and the idle lets any delayed end report arrive.
        detector.onTouchEvent(t.ev(Touch.pointer(MotionEvent.ACTION_POINTER_UP, 1), 300 - s, 300, 300 + s, 300));
        detector.onTouchEvent(t.ev(MotionEvent.ACTION_UP, 300 - s, 300));
        Touch.idle(1000);
    }

    @Test
    public void scaleBeginsOnceWhenSpanChangesMoreThan80Pixels() {
        pinch(200, 260, 300, 400, 600);

        // the platform begins at 260; 300 is 40 px past that and does not begin, 400 is 140 px past and does, once;
        // onScale reaches the client on every move
        assertEquals(Arrays.asList("onScale", "onScale", "onScaleBegin", "onScale", "onScale", "onScaleEnd"), log);
    }

    @Test
    public void slowPinchBeginsOnceItsTotalChangePasses80Pixels() {
        // Each step is 60 px, under 80, yet onScaleBegin arrives once at 380, which is 120 px past
        // the 260 where the platform began; 320 is only 60 px past.
        pinch(200, 260, 320, 380, 440);

        assertEquals(Arrays.asList("onScale", "onScale", "onScaleBegin", "onScale", "onScale", "onScaleEnd"), log);
    }

    @Test
    public void nextGestureBeginsAgain() {
        pinch(200, 260, 400);
        pinch(200, 260, 400);

        // Each pinch begins again at 400, 140 px past 260, so begin state is reset between
        // gestures.
        assertEquals(Arrays.asList("onScale", "onScaleBegin", "onScale", "onScaleEnd",
                "onScale", "onScaleBegin", "onScale", "onScaleEnd"), log);
    }
}

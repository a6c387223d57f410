/*
 * Robolectric tests of the multi-pointer scroll detector. Two-finger touch sequences are fed
 * straight to onTouchEvent, and the recording listener logs each call with its arguments. The
 * tests show that a pan reports its start, its running offsets and a single finish, and that it
 * waits until the fingers pass the slop and keep a steady spacing.
 */
package us.zoom.androidlib.util;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import us.zoom.androidlib.util.ZmMultiPointerScrollGestureDetector.IMultiPointerScrollGestureListener;

@RunWith(RobolectricTestRunner.class)
public class ZmMultiPointerScrollGestureDetectorTest {
    private final List<String> log = new ArrayList<>();
    /**
     * The recording listener is passed to the constructor and logs arguments.
     */
    private final ZmMultiPointerScrollGestureDetector detector = new ZmMultiPointerScrollGestureDetector(
            RuntimeEnvironment.getApplication(), Touch.recorder(IMultiPointerScrollGestureListener.class, log, true));
    private final Touch t = new Touch();

    @Test
    public void twoFingerPanBeginsScrollsAndFinishes() {
        detector.onTouchEvent(t.ev(ACTION_DOWN, 100, 100));
        detector.onTouchEvent(t.ev(Touch.pointer(ACTION_POINTER_DOWN, 1), 100, 100, 300, 100));
        detector.onTouchEvent(t.ev(ACTION_MOVE, 160, 100, 360, 100));
        detector.onTouchEvent(t.ev(ACTION_MOVE, 180, 120, 380, 120));
        detector.onTouchEvent(t.ev(Touch.pointer(ACTION_POINTER_UP, 1), 180, 120, 380, 120));
        detector.onTouchEvent(t.ev(ACTION_UP, 180, 120));

        // Offsets follow the centroid from (200,100): (260,100) gives total and step 60,0, then
        // (280,120) gives total 80,20 and step 20,20.
        assertEquals(Arrays.asList(
                "onMultiScrollBegan[200.0, 100.0, 2]",
                "onMultiScrolling[60.0, 0.0, 60.0, 0.0, 2]",
                "onMultiScrolling[80.0, 20.0, 20.0, 20.0, 2]",
                "onMultiScrollFinished"), log);
    }

    @Test
    public void panWaitsForSlopAndSteadySpacing() {
        detector.onTouchEvent(t.ev(ACTION_DOWN, 100, 100));
        detector.onTouchEvent(t.ev(Touch.pointer(ACTION_POINTER_DOWN, 1), 100, 100, 300, 100));
        detector.onTouchEvent(t.ev(ACTION_MOVE, 120, 100, 320, 100)); // within the doubled slop
        detector.onTouchEvent(t.ev(ACTION_MOVE, 140, 100, 380, 100)); // spacing 200 -> 240: a pinch
        // Neither move has started a pan, so the listener has heard nothing yet.
        assertEquals(Arrays.asList(), log);

        detector.onTouchEvent(t.ev(ACTION_MOVE, 150, 100, 390, 100)); // spacing steady at 240
        // Began still reports the two-finger down centroid (200,100); the centroid (270,100) is 70
        // px from it, and the first step is measured from the start as well.
        assertEquals(Arrays.asList("onMultiScrollBegan[200.0, 100.0, 2]",
                "onMultiScrolling[70.0, 0.0, 70.0, 0.0, 2]"), log);
    }

    @Test
    public void cancelEndsThePanOnce() {
        detector.onTouchEvent(t.ev(ACTION_DOWN, 100, 100));
        detector.onTouchEvent(t.ev(Touch.pointer(ACTION_POINTER_DOWN, 1), 100, 100, 300, 100));
        detector.onTouchEvent(t.ev(ACTION_MOVE, 160, 100, 360, 100));
        // A cancel ends an active pan with one finish call.
        detector.onTouchEvent(t.ev(ACTION_CANCEL, 160, 100, 360, 100));
        assertEquals(Arrays.asList("onMultiScrollBegan[200.0, 100.0, 2]",
                "onMultiScrolling[60.0, 0.0, 60.0, 0.0, 2]", "onMultiScrollFinished"), log);

        // Calling finish after the cancel adds nothing, so the finish is reported only once.
        detector.finish();
        assertEquals(3, log.size());
    }
}

/*
 * Robolectric tests of the gesture detector. Each test feeds one sequence of touch events built by
 * a Touch and then idles the main looper so delayed reports fire. The listener's logged calls,
 * with their arguments, are then compared as a whole.
 */
package us.zoom.androidlib.util;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ZmGestureDetectorTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Built on the test application's context, with a new detector for each test instance.
     */
    private final ZmGestureDetector detector = new ZmGestureDetector(RuntimeEnvironment.getApplication());
    private final Touch t = new Touch();

    {
        // Installs the recording listener with arguments, so the logged values can be checked
        // exactly.
        detector.setOnGestureListener(Touch.recorder(ZmGestureDetector.IZmOnGestureListener.class, log, true));
    }

    private void send(int action, float... xy) {
        // Each call builds the next event in this test's single gesture, 50 ms after the previous
        // one.
        detector.onTouchEvent(t.ev(action, xy));
    }

    @Test
    public void tapIsClickOnceDoubleTapTimeoutPasses() {
        send(ACTION_DOWN, 100, 120);
        send(ACTION_UP, 100, 120);
        // The click is held back while a double tap is still possible, so nothing is logged on
        // release.
        assertEquals(Arrays.asList(), log);

        Touch.idle(1000);
        // After 1000 ms the click arrives with the tap position.
        assertEquals(Arrays.asList("onClick[100.0, 120.0]"), log);
    }

    @Test
    public void oneFingerDragReportsOffsetsAndFlingVelocity() {
        send(ACTION_DOWN, 100, 100);
        send(ACTION_MOVE, 160, 100);
        send(ACTION_MOVE, 200, 130);
        send(ACTION_UP, 200, 130);
        Touch.idle(1000);

        // onDragging gives the total offset from the down point, then the step from the previous
        // move: (160,100) gives 60,0 twice, and (200,130) gives 100,30 and 40,30.
        assertEquals(Arrays.asList("onDragBegan[100.0, 100.0]", "onDragging[60.0, 0.0, 60.0, 0.0]",
                "onDragging[100.0, 30.0, 40.0, 30.0]"), log.subList(0, 3));
        assertEquals(4, log.size());
        // The fourth call is the finish, and its first velocity value is non-zero, so the detector
        // measured a fling.
        assertTrue(log.get(3), log.get(3).startsWith("onDragFinished[") && !log.get(3).startsWith("onDragFinished[0.0"));
    }

    @Test
    public void twoFingerPanIsMultiDragAndSuppressesClickAndDrag() {
        send(ACTION_DOWN, 100, 100);
        send(Touch.pointer(ACTION_POINTER_DOWN, 1), 100, 100, 300, 100);
        send(ACTION_MOVE, 160, 100, 360, 100);
        send(ACTION_MOVE, 180, 120, 380, 120);
        send(Touch.pointer(ACTION_POINTER_UP, 1), 180, 120, 380, 120);
        send(ACTION_UP, 180, 120);
        Touch.idle(1000);

        // The centroid starts at ((100+300)/2, 100) = (200,100); the moves bring it to (260,100)
        // and (280,120), giving totals 60,0 and 80,20 and steps 60,0 and 20,20; no click or
        // single-finger drag is logged.
        assertEquals(Arrays.asList("onMultiDragBegan[200.0, 100.0, 2]",
                "onMultiDragging[60.0, 0.0, 60.0, 0.0, 2]",
                "onMultiDragging[80.0, 20.0, 20.0, 20.0, 2]",
                "onMultiDragFinished"), log);
    }

    @Test
    public void pinchIsZoomFromDownPointAndNotMultiDrag() {
        send(ACTION_DOWN, 300, 300);
        send(Touch.pointer(ACTION_POINTER_DOWN, 1), 300, 300, 500, 300);
        send(ACTION_MOVE, 200, 300, 600, 300);
        send(ACTION_MOVE, 100, 300, 700, 300);
        send(Touch.pointer(ACTION_POINTER_UP, 1), 100, 300, 700, 300);
        send(ACTION_UP, 100, 300);
        Touch.idle(1000);

        // The zoom begins at the first down point (300,300), not the centroid; only the second
        // move reports a step, where 1.5 = 600/400 is the span ratio, (400,300) is the centroid,
        // and 400 and 600 are the previous and current spans.
        assertEquals(Arrays.asList("onZoomBegan[300.0, 300.0]",
                "onZooming[1.5, 400.0, 300.0, 400.0, 600.0]",
                "onZoomFinished"), log);
    }
}

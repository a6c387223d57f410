/*
 * Test helper shared by the gesture detector tests. A Touch instance fixes its down time when it
 * is constructed and then builds MotionEvents for one gesture with event times 50 ms apart,
 * pointer i getting id i. pointer() packs a pointer index into a POINTER_DOWN or POINTER_UP
 * action, and idle advances the main looper so delayed reports run. recorder makes a dynamic proxy
 * for a listener interface that logs every call it receives.
 */
package us.zoom.androidlib.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Test helper: builds one touch sequence's MotionEvents 50 ms apart, and records listener calls. */
public final class Touch {
    /**
     * Every event of one Touch shares this down time, as a single gesture needs.
     */
    private final long down = SystemClock.uptimeMillis();
    private long time = down;

    public static int pointer(int action, int index) {
        // For example, pointer(ACTION_POINTER_DOWN, 1) gives 5 | (1 << 8) = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Pointer i is at (xy[2i], xy[2i+1]). */
    public MotionEvent ev(int action, float... xy) {
        // Integer division ignores a trailing unpaired coordinate.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Arguments after coords are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        MotionEvent e = MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Advancing the time after each event spaces events 50 ms apart, which is what velocity
        // and timeouts are measured on.
        time += 50;
        return e;
    }

    public static void idle(long millis) {
        // Runs the main looper's tasks that fall due within millis, such as delayed click or
        // end-of-gesture reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A listener that logs "method[args]" (or just the method name when withArgs is false). */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> log, boolean withArgs) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            // No-arg methods receive null args and log their bare name; float arguments print as
            // "100.0".
            log.add(withArgs && args != null ? m.getName() + Arrays.toString(args) : m.getName());
            // Boolean methods answer true and all others null, so only listener methods returning
            // void, a boolean or an object are supported; any other primitive return would fail on
            // unboxing null.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
    }
}

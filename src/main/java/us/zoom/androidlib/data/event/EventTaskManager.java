package us.zoom.androidlib.data.event;

import android.os.Looper;
import android.os.Handler;
import java.util.ArrayList;

import us.zoom.androidlib.data.IUIElement;

/**
 * Runs actions on a UI element: at once while the element is active, else when it becomes active,
 * in the order they were pushed.
 */
public class EventTaskManager {
    private final IUIElement mElement;
    private final ArrayList<EventAction> mPending = new ArrayList<>();
    private boolean mActive = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public EventTaskManager(IUIElement element) {
        mElement = element;
    }

    /**
     * While active, the action runs at once on the caller's thread, ahead of any actions still
     * pending.
     */
    public void push(EventAction action) {
        if (mActive) {
            action.run(mElement);
        } else {
            mPending.add(action);
        }
    }

    public void setActive(boolean active) {
        mActive = active;
        // Checks mActive on each step, so an action that deactivates the element stops the drain
        // and leaves the rest queued.
        while (mActive && !mPending.isEmpty()) {
            // Removed before it runs, so an action that throws is not run a second time on the
            // next activation.
            mPending.remove(0).run(mElement);
        }
    }

    /**
     * Runs the action after the work of the main thread now is done, at once if the element is
     * active by then, else when it becomes active.
     */
    public void pushLater(String name, EventAction action) {
        // The name is not used. Whether the action runs or waits is decided when the posted task
        // runs, not at the call.
        mHandler.post(() -> push(action));
    }
}

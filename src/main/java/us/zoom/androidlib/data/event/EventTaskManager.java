package us.zoom.androidlib.data.event;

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

    public EventTaskManager(IUIElement element) {
        mElement = element;
    }

    public void push(EventAction action) {
        if (mActive) {
            action.run(mElement);
        } else {
            mPending.add(action);
        }
    }

    public void setActive(boolean active) {
        mActive = active;
        while (mActive && !mPending.isEmpty()) {
            mPending.remove(0).run(mElement);
        }
    }
}

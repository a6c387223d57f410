package us.zoom.androidlib.data.event;

import us.zoom.androidlib.data.IUIElement;

/**
 * Work queued for a UI element, run when the element can take it.
 */
public abstract class EventAction {
    /**
     * Stored for logs; run does not use it.
     */
    private final String mName;

    public EventAction() {
        // An action with no name.
        this(null);
    }

    /**
     * The name tells what the action is, for logs.
     */
    public EventAction(String name) {
        mName = name;
    }

    public abstract void run(IUIElement iuiElement);
}

package us.zoom.androidlib.data.event;

import us.zoom.androidlib.data.IUIElement;

/**
 * Work queued for a UI element, run when the element can take it.
 */
public abstract class EventAction {

    public abstract void run(IUIElement iuiElement);
}

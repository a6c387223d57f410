package us.zoom.androidlib.data;

/**
 * A UI element (an activity) on which queued event actions run.
 */
public interface IUIElement {
}

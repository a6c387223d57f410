package us.zoom.androidlib.data;

/**
 * A UI element (an activity or a dialog fragment) on which queued event actions run.
 */
public interface IUIElement {
}

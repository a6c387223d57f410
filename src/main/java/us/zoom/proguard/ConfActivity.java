package us.zoom.proguard;

import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

/**
 * An activity that shows a meeting.
 */
public abstract class ConfActivity extends ZmBaseConfPermissionActivity {

    /** Closes the screen, leaving the meeting when asked. */
    public abstract void finish(boolean isShouldLeaveMeeting);

    /** Shows the toolbar as the meeting asks now. */
    public abstract void refreshToolbar();

    /** Hides the toolbar after that many milliseconds. */
    public abstract void hideToolbarDelayed(long delay);

    /** The toolbar's height, in pixels. */
    public abstract int getToolbarHeight();
}

package us.zoom.proguard;

import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;

/**
 * An activity that shows a meeting.
 */
public abstract class ConfActivity extends ZmBaseConfPermissionActivity {

    /** Closes the screen, leaving the meeting when asked. */
    public abstract void finish(boolean isShouldLeaveMeeting);
}

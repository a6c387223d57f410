package us.zoom.proguard;

import us.zoom.androidlib.app.ZMActivity;

/**
 * What the app does on the conference screen when it is asked to leave the meeting.
 */
public interface AskToLeaveAction {
    /**
     * Runs with the conference screen that was asked to leave.
     */
    void perform(ZMActivity activity);
}

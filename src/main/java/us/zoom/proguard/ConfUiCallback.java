package us.zoom.proguard;

import android.os.Bundle;

/**
 * What the meeting asks of the conference screen.
 */
public interface ConfUiCallback {

    /** The conference UI is about to be recreated (joining or leaving the backstage). */
    void onBeforeConfUIRecreate();

    /** A dialog's button was pressed: the dialog's type, the button, the dialog's arguments. */
    void performDialogAction(int type, int action, Bundle args);

    /**
     * Takes no arguments: the screen reads what it needs itself.
     */
    void updateSystemStatusBar();

    /** Closes the screen, marking the meeting to be left when asked. */
    void finish(boolean isShouldLeaveMeeting);
}

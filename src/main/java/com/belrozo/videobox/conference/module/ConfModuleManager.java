package com.belrozo.videobox.conference.module;

import android.content.Context;
import android.media.AudioManager;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Meeting-wide state kept outside the conference screen: whether closing the screen leaves the
 * meeting, and an action waiting for the screen.
 */
public class ConfModuleManager {
    private static final ConfModuleManager sInstance = new ConfModuleManager();

    /**
     * Starts false: closing the screen does not leave the meeting until it is set.
     */
    private boolean mShouldLeaveMeeting = false;
    private int mPendingAction = -1;

    public static ConfModuleManager getInstance() {
        return sInstance;
    }

    public void setShouldLeaveMeeting(boolean shouldLeaveMeeting) {
        mShouldLeaveMeeting = shouldLeaveMeeting;
    }

    public boolean isShouldLeaveMeeting() {
        return mShouldLeaveMeeting;
    }

    /** The waiting action, or -1 for none. */
    public int getPendingAction() {
        return mPendingAction;
    }

    public void runPendingAction() {
        // Only clears the action to -1; a caller reads getPendingAction before this.
        mPendingAction = -1;
    }

    /** Puts the device's audio in the mode (AudioManager.MODE_NORMAL is 0). */
    public void applyMode(int mode) {
        Context context = ZmBaseApplication.getApplication();
        // With no application or no audio service the mode is left unchanged.
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }
}

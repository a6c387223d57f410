/*
 * Keeps two process-wide flags, companion mode and an active companion state, in one shared
 * instance; each is set and read on its own.
 */
package com.belrozo.videobox.conference.module;

/**
 * Whether this device is in the meeting in companion mode.
 */
public class CompanionModeManager {
    private static final CompanionModeManager sInstance = new CompanionModeManager();
    /**
     * Stays false until setCompanionModeOn(true) is called; this class never resets it.
     */
    private boolean mCompanionModeOn;

    public static CompanionModeManager getInstance() {
        return sInstance;
    }

    public boolean isCompanionModeOn() {
        return mCompanionModeOn;
    }

    public void setCompanionModeOn(boolean on) {
        mCompanionModeOn = on;
    }

    /**
     * Independent of mCompanionModeOn; it is not cleared when the mode is turned off.
     */
    private boolean mCompanionStateActive;

    public boolean isCompanionStateActive() {
        return mCompanionStateActive;
    }

    public void setCompanionStateActive(boolean active) {
        mCompanionStateActive = active;
    }
}

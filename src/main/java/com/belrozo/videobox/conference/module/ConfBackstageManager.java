/*
 * Keeps whether myself is joining or leaving the backstage in one shared instance; both stay false
 * until updateBackstageState first runs.
 */
package com.belrozo.videobox.conference.module;

/**
 * Whether myself is joining or leaving the webinar backstage.
 */
public class ConfBackstageManager {
    private static final ConfBackstageManager sInstance = new ConfBackstageManager();

    private boolean mJoiningBackstage;
    private boolean mLeavingBackstage;

    public static ConfBackstageManager getInstance() {
        return sInstance;
    }

    /**
     * Both flags are replaced on every call, so a caller must pass both values it wants held.
     */
    public void updateBackstageState(boolean joining, boolean leaving) {
        mJoiningBackstage = joining;
        mLeavingBackstage = leaving;
    }

    public boolean isJoiningBackstage() { return mJoiningBackstage; }
    public boolean isLeavingBackstage() { return mLeavingBackstage; }
}

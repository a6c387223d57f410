package com.belrozo.videobox.conference.model.data;

/**
 * Myself begins to join (true) or leave (false) the webinar backstage.
 */
public class BackstageData {
    /**
     * Set once; false means leaving, and there is no third state.
     */
    private final boolean mJoin;

    public BackstageData(boolean join) {
        mJoin = join;
    }

    public boolean isJoin() { return mJoin; }
}

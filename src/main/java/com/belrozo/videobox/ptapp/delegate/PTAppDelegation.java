package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.videobox.ptapp.PTApp;

/**
 * Passes the meeting's requests on to the main process's app.
 */
public class PTAppDelegation {
    private static final PTAppDelegation sInstance = new PTAppDelegation();

    public static PTAppDelegation getInstance() {
        return sInstance;
    }

    /** Ends sharing to a room. */
    public void stopPresentToRoom(boolean stopShare) {
        // Looks the app up on every call and keeps no state of its own; stopShare passes through
        // unchanged.
        PTApp.getInstance().stopPresentToRoom(stopShare);
    }
}

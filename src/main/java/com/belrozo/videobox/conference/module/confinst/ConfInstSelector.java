package com.belrozo.videobox.conference.module.confinst;

import com.belrozo.videobox.confapp.ShareSessionMgr;

/**
 * Picks the conference instance a screen shows: the PiP screen and the main screen both show the
 * meeting myself is in.
 */
public class ConfInstSelector {
    private static final ConfInstSelector sInstance = new ConfInstSelector();

    public static ConfInstSelector getInstance() {
        return sInstance;
    }

    /**
     * isInPIP is ignored: the PiP screen and the main screen get the same type.
     */
    public int getConfInstType(boolean isInPIP) {
        return ConfInstManager.getInstance().getCurrentConfInst().getConfInstType();
    }

    public ShareSessionMgr getShareSession(boolean isInPIP) {
        // Resolves the type first, then takes the share session of that instance.
        return ConfInstManager.getInstance().getConfInst(getConfInstType(isInPIP)).getShareObj();
    }
}

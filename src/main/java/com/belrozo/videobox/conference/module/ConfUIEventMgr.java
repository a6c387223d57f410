package com.belrozo.videobox.conference.module;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * Registers the conference UI's event sink with the meeting engine, and removes it.
 */
public class ConfUIEventMgr {
    private static final ConfUIEventMgr sInstance = new ConfUIEventMgr();

    public static ConfUIEventMgr getInstance() {
        return sInstance;
    }

    public void registerListeners() {
        // Only sets a flag on the default instance, so a second call is the same as one.
        ConfInstManager.getInstance().getDefaultConfInst().setUIEventSinkRegistered(true);
    }

    public void unregisterListeners() {
        ConfInstManager.getInstance().getDefaultConfInst().setUIEventSinkRegistered(false);
    }
}

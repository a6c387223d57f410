package com.belrozo.videobox.conference.model.handler;

import java.lang.ref.WeakReference;

import us.zoom.proguard.ConfUICommand;

/**
 * Takes conference UI commands for a UI part that it holds weakly, so that a registered handler
 * keeps no UI alive.
 */
public abstract class WeakConfUIExternalHandler<T> {
    /**
     * get() returns null once the target is collected, so subclasses check it before use.
     */
    protected WeakReference<T> mRef;

    public WeakConfUIExternalHandler(T target) {
        mRef = new WeakReference<>(target);
    }

    public void setTarget(T target) {
        // Replaces the reference instead of clearing it, so the old target is no longer reached
        // through this handler.
        mRef = new WeakReference<>(target);
    }

    /** True when the command was taken. */
    public abstract <C> boolean handleUICommand(ConfUICommand<C> cmd);
}

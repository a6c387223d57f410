package com.belrozo.videobox.conference.module;

/**
 * State of the conference screen that the render units read: whether their extensions are hidden.
 */
public class ConfStateManager {
    private static final ConfStateManager sInstance = new ConfStateManager();

    /**
     * A final false, so shouldHideExtensions always returns false.
     */
    private final boolean mHideExtensions = false;

    public static ConfStateManager getInstance() {
        return sInstance;
    }

    public boolean shouldHideExtensions() {
        return mHideExtensions;
    }
}

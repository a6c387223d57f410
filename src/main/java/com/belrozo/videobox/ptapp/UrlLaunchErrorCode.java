package com.belrozo.videobox.ptapp;

/** The error code reported with a chat protocol event. */
public enum UrlLaunchErrorCode {
    /**
     * New codes go after these two, so their ordinals stay 0 and 1.
     */
    NO_ERROR,
    LAUNCH_FAILED
}

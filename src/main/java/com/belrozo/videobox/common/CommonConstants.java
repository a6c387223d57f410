package com.belrozo.videobox.common;

/**
 * Timings shared by the conference UI.
 */
public class CommonConstants {
    /** How long a caption stays on screen when no newer one comes, in milliseconds. */
    public static final long captionResetDelay = 5000;
}

package com.belrozo.videobox.common;

/**
 * Constants of the conference UI.
 */
public class ConfConst {
    /** How long a meeting tip stays, in milliseconds. */
    public static final long TIP_DURATION = 5000L;
}

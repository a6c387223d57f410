package com.belrozo.videobox.common;

/**
 * Names shared by the conference UI.
 */
public class ConfCommonConstants {
    /** The tag of the tip that reminds the meeting is being recorded. */
    public static final String RECORDING_REMINDER = "RECORDING_REMINDER";
}

package com.belrozo.videobox.confapp;

/**
 * Tips of the conference screen; the name of each is the tag its tip is shown under.
 */
public enum TipMessageType {
    TIP_ARCHIVE_DES,
    TIP_ASSISTANT_LEFT,
    TIP_AUDIO_MERGED_BY_COHOST,
    TIP_AUDIO_MERGED_BY_HOST,
    TIP_AUDIO_SEPARATED_BY_COHOST,
    TIP_AUDIO_SEPARATED_BY_HOST,
    TIP_CHANGE_NAME,
    TIP_FOCUS_MODE_ENDING,
    TIP_REMOTE_ADMIN_LEFT,
    TIP_UNABLE_TO_SHARE,
    TIP_BACKSTAGE_CHANGE
}

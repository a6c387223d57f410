package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What the presenter chose to share.
 */
public enum ShareOptionType {
    /**
     * Adding or reordering constants changes their ordinal() values.
     */
    SHARE_IMAGE,
    SHARE_URL,
    SHARE_BOOKMARK,
    SHARE_BOX,
    SHARE_DROPBOX,
    SHARE_GOOGLE_DRIVE,
    SHARE_ONE_DRIVE,
    SHARE_NATIVE_FILE,
    SHARE_SCREEN,
    SHARE_CUSTOM_SCREEN
}

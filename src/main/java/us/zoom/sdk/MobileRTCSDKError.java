package us.zoom.sdk;

/**
 * Result of a meeting SDK call. Native error codes are mapped onto it from SDKERR_OTHER_ERROR on:
 * code 1, the meeting does not allow raw video; code 2, the conference has ended.
 */
public enum MobileRTCSDKError {
    SDKERR_SUCCESS,
    SDKERR_WRONG_USEAGE,
    SDKERR_INVALID_PARAMETER,
    SDKERR_UNINITIALIZE,
    SDKERR_OTHER_ERROR,
    /**
     * Native code n maps to ordinal 4 + n. For example, code 2 gives 6, which is CONFERENCE_ENDED.
     * Reordering the constants breaks this.
     */
    SDKERR_RAW_VIDEO_NOT_ALLOWED,
    SDKERR_CONFERENCE_ENDED
}

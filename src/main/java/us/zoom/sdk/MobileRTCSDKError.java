package us.zoom.sdk;

/**
 * Result of a meeting SDK call. Native error codes are mapped onto it from SDKERR_OTHER_ERROR on.
 */
public enum MobileRTCSDKError {
    SDKERR_SUCCESS,
    SDKERR_WRONG_USEAGE,
    SDKERR_INVALID_PARAMETER,
    SDKERR_UNINITIALIZE,
    SDKERR_OTHER_ERROR
}

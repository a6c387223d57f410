package com.belrozo.videobox.conference.model.message;

/**
 * Commands from the conference UI layer, each with its live data.
 */
public enum ZmConfUICmdType {
    ON_JOIN_LEAVE_BACKSTAGE_RESULT,
    ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT,
    ACTION_SHOW_HIDE_MYSELF,
    BACKSPLASH_DOWNLOAD_RESULT,
    IMMERSE_MODE_UPDATE,
    IMMERSE_MODE_UPDATE_RELOAD,
    MY_AUDIO_TYPE_CHANGED,
    MY_VIDEO_STATUS_CHANGED,
    PT_COMMON_EVENT,
    SETTING_STATUS_CHANGED
}

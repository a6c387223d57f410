package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * Conference events, each with its live data.
 */
public enum ZmConfLiveDataType {
    PIP_REQUEST_PERMISSION,
    UPDATE_UI_STATUS,
    CONF_READY,
    ON_WAITING_LEAVE_GR_CHANGED,
    CONF_SESSION_READY,
    SWITCH_CONF_VIEW_MODE,
    ON_USER_UI_EVENTS,
    MOCK_FODLABLE,
    CONF_ENTER_SILENT_MODE,
    RETURN_TO_CONF_MAIN,
    PT_CUSTOM_EVENT_CALL_ERROR,
    MY_VIDEO_STARTED,
    ON_CONF_VIEW_MODE_CHANGED,
    DISMISS_TEMP_TIPS,
    SHOW_AUDIO_SELECTION
}

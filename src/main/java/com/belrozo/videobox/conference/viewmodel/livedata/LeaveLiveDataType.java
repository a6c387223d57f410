package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * Leave events, each with its live data.
 */
public enum LeaveLiveDataType {
    /**
     * Each constant keys its own live data in ConfLiveDataCenter.
     */
    FOREVER_LEAVE_WITH_NORMAL,
    LEAVE_CALL_WITH_INFO,
    LEAVE_WITH_ERROR_CODE,
    PT_ASK_TO_LEAVE,
    LEAVE_TIP_HIDE_CANCEL_BUTTON,
    LEAVE_HIDE_LEAVE_MEETING,
    SHOW_LEAVE_MEETING_UI,
    CONF_CANNOT_START_TOKENEXPIRE
}

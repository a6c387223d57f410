package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * Leave events, each with its live data.
 */
public enum LeaveLiveDataType {
    FOREVER_LEAVE_WITH_NORMAL
}

package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * Share events, each with its live data.
 */
public enum ZmShareLiveDataType {
    SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED,
    ON_SHARE_ACTIVE_USER,
    SHARE_PAUSE_STATUS_CHANGED
}

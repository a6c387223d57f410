package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * Events of the meeting scene (the layout the meeting is shown in), each with its live data.
 */
public enum ZmSceneLiveDataType {
    /**
     * The one scene event, keying its own scene live data.
     */
    ON_SCENE_CHANGING
}

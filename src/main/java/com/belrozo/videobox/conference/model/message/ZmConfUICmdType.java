package com.belrozo.videobox.conference.model.message;

/**
 * Commands from the conference UI layer, each with its live data.
 */
public enum ZmConfUICmdType {
    ON_JOIN_LEAVE_BACKSTAGE_RESULT,
    ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT
}

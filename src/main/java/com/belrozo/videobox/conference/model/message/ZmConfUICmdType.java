package com.belrozo.videobox.conference.model.message;

/**
 * Commands from the conference UI layer, each with its live data.
 */
public enum ZmConfUICmdType {
    ON_JOIN_LEAVE_BACKSTAGE_RESULT,
    ON_SESSIONBRANDING_APPEARANCEINFO_SET_RESULT,
    PT_COMMON_EVENT,
    MY_AUDIO_STATUS_CHANGED,
    MY_VIEW_ONLY_TALK_CHANGED,
    JB_WEBINAR_NEED_REGISTER,
    CHANGE_WEBINAR_ROLE_RECEIVE,
    UPGRADE_THIS_FREE_MEETING,
    PT_INVITATION_SENT,
    HOST_BIND_TEL_NOTIFICATION
}

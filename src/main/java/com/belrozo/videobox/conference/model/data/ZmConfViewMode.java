package com.belrozo.videobox.conference.model.data;

/**
 * What the conference screen shows.
 */
public enum ZmConfViewMode {
    /**
     * The listed order sets ordinal(); reordering changes any ordinal that is stored or compared.
     */
    VERIFYING_MEETING_VIEW,
    WAITING_JOIN_VIEW,
    CALL_CONNECTING_VIEW,
    PRESENT_ROOM_LAYER,
    SILENT_VIEW,
    CONF_VIEW
}

package com.belrozo.videobox.conference.context;

/**
 * The kind of session a screen belongs to; a screen of a normal meeting is CONF_NORMAL.
 */
public enum ZmContextGroupSessionType {
    /**
     * The only value, so a switch over this type has a single case.
     */
    CONF_NORMAL
}

package com.belrozo.videobox.conference.context;

/**
 * The kinds of UI parts that take conference UI commands.
 */
public enum ZmUISessionType {
    /**
     * The only value; its name() is the mixed-case string View.
     */
    View
}

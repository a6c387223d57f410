package com.belrozo.videobox.confapp.bo.model;

/**
 * The engine asks myself into a breakout room: the room's id (null when I choose one) and the
 * name of who asks.
 */
public class ZmBOStartRequestInfo {
    /**
     * Null means no room is assigned. ZmBOViewModel then opens the room list instead of the join
     * request.
     */
    private final String boSession;
    private final String masterName;

    public ZmBOStartRequestInfo(String boSession, String masterName) {
        this.boSession = boSession;
        this.masterName = masterName;
    }

    public String getBoSession() { return boSession; }
    public String getMasterName() { return masterName; }
}

package com.belrozo.videobox.confapp.bo.model;

/**
 * What the join request dialog shows: the room's id and who asks.
 */
public class ZmBoStartRequestUIInfo {
    /**
     * The room id, taken unchanged from ZmBOStartRequestInfo's boSession. Nothing here checks it
     * for null.
     */
    private final String bid;
    private final String masterName;

    public ZmBoStartRequestUIInfo(String bid, String masterName) {
        this.bid = bid;
        this.masterName = masterName;
    }

    public String getBid() { return bid; }
    public String getMasterName() { return masterName; }

    @Override
    public String toString() {
        return "ZmBoStartRequestUIInfo{bid=" + bid + ", masterName=" + masterName + "}";
    }
}

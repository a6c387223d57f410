package com.belrozo.videobox.conference.viewmodel.model.ui;

/**
 * A user asks to control my camera.
 */
public class FeccControlRequest {
    private final long userNodeId;

    /**
     * The node id is kept as given; no range is checked.
     */
    public FeccControlRequest(long userNodeId) {
        this.userNodeId = userNodeId;
    }

    public long getUserNodeId() {
        return userNodeId;
    }
}

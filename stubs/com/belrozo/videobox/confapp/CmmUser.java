// Stand-in for a user of the native meeting engine: what the engine knows of one participant.
package com.belrozo.videobox.confapp;

public class CmmUser {
    private final long nodeId;
    private String screenName;
    private boolean host;
    private boolean coHost;
    private boolean inSilentMode;

    public CmmUser(long nodeId, String screenName) {
        this.nodeId = nodeId;
        this.screenName = screenName;
    }

    public long getNodeId() { return nodeId; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public boolean isHost() { return host; }
    public void setHost(boolean host) { this.host = host; }
    public boolean isCoHost() { return coHost; }
    public void setCoHost(boolean coHost) { this.coHost = coHost; }
    public boolean inSilentMode() { return inSilentMode; }
    public void setInSilentMode(boolean inSilentMode) { this.inSilentMode = inSilentMode; }
}

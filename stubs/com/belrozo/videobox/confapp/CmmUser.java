// Stand-in for a user of the native meeting engine: what the engine knows of one participant. A
// user made from a handle alone reads the user the engine holds under that handle.
package com.belrozo.videobox.confapp;

import java.util.HashMap;
import java.util.Map;

public class CmmUser {
    private static final Map<Long, CmmUser> sByHandle = new HashMap<>();
    private final CmmUser source;
    private final long nodeId;
    private String screenName;
    private boolean host;
    private boolean coHost;
    private boolean inSilentMode;

    public CmmUser(long nodeId, String screenName) {
        this.source = null;
        this.nodeId = nodeId;
        this.screenName = screenName;
        sByHandle.put(nodeId, this);
    }

    /** The user under the engine's handle (its node id here); an unknown handle knows nothing. */
    public CmmUser(long handle) {
        this.source = sByHandle.get(handle);
        this.nodeId = handle;
    }

    public long getNodeId() { return nodeId; }
    public String getScreenName() { return source != null ? source.getScreenName() : screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public boolean isHost() { return source != null ? source.isHost() : host; }
    public void setHost(boolean host) { this.host = host; }
    public boolean isCoHost() { return source != null ? source.isCoHost() : coHost; }
    public void setCoHost(boolean coHost) { this.coHost = coHost; }
    public boolean inSilentMode() { return source != null ? source.inSilentMode() : inSilentMode; }
    public void setInSilentMode(boolean inSilentMode) { this.inSilentMode = inSilentMode; }

    private boolean unencrypted;
    private boolean failoverUser;
    private boolean viewOnlyUserCanTalk;
    private int userAuthStatus;
    public boolean isUnencrypted() { return unencrypted; }
    public void setUnencrypted(boolean unencrypted) { this.unencrypted = unencrypted; }
    public boolean isFailoverUser() { return failoverUser; }
    public void setFailoverUser(boolean failoverUser) { this.failoverUser = failoverUser; }
    public boolean isViewOnlyUserCanTalk() { return viewOnlyUserCanTalk; }
    public void setViewOnlyUserCanTalk(boolean canTalk) { this.viewOnlyUserCanTalk = canTalk; }
    public int getUserAuthStatus() { return userAuthStatus; }
    public void setUserAuthStatus(int status) { this.userAuthStatus = status; }

    private long attendeeID;
    private com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus audioStatusObj;
    /** The attendee ID a view-only attendee gives when dialling in. */
    public long getAttendeeID() { return attendeeID; }
    public void setAttendeeID(long id) { attendeeID = id; }
    /** The user's audio status, or null when the engine has none. */
    public com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus getAudioStatusObj() { return audioStatusObj; }
    public void setAudioStatusObj(com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus status) { audioStatusObj = status; }
}

// Stand-in for the session report of a cast receiver application (play-services-cast, not served):
// the session id, how many peers share it, and the application's status.
package castclient;

import castapi.CastStatus;

public final class SessionMessage {
    public final String sessionId;
    public final int peerCount;
    public final CastStatus status;

    public SessionMessage(String sessionId, int peerCount, CastStatus status) {
        this.sessionId = sessionId;
        this.peerCount = peerCount;
        this.status = status;
    }
}

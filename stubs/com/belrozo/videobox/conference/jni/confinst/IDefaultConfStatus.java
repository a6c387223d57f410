// Stand-in for the native engine's conference status: the state the run or test gives it, and the
// answers the UI gives back (the GDPR confirmation): the meeting's hosts, archiving, and the remote
// and assistant admins present.
package com.belrozo.videobox.conference.jni.confinst;

import java.util.HashSet;
import java.util.Set;

public class IDefaultConfStatus {
    private boolean confConnected;
    private Boolean gdprConfirmed;
    private boolean meetingArchivingFailed;
    private boolean remoteAdminExisting;
    private boolean assistantAdminExisting;
    private final Set<Long> meetingHosts = new HashSet<>();

    public boolean isConfConnected() { return confConnected; }
    public void setConfConnected(boolean confConnected) { this.confConnected = confConnected; }

    public void confirmGDPR(boolean agree) { gdprConfirmed = agree; }

    /** The last GDPR answer, or null when none was given. */
    public Boolean getGDPRConfirmed() { return gdprConfirmed; }

    public boolean isMeetingArchivingFailed() { return meetingArchivingFailed; }
    public void setMeetingArchivingFailed(boolean failed) { meetingArchivingFailed = failed; }
    public boolean isRemoteAdminExisting() { return remoteAdminExisting; }
    public void setRemoteAdminExisting(boolean existing) { remoteAdminExisting = existing; }
    public boolean isAssistantAdminExisting() { return assistantAdminExisting; }
    public void setAssistantAdminExisting(boolean existing) { assistantAdminExisting = existing; }

    /** Whether the user is a host of the meeting (not only of this session). */
    public boolean isMeetingHost(long userId) { return meetingHosts.contains(userId); }
    public void setMeetingHost(long userId, boolean host) {
        if (host) {
            meetingHosts.add(userId);
        } else {
            meetingHosts.remove(userId);
        }
    }

    /** The two are the same user: same instance and node id. */
    public boolean isSameUser(int confInstType1, long userId1, int confInstType2, long userId2) {
        return confInstType1 == confInstType2 && userId1 == userId2;
    }

    private long shareBarrierMask;
    /** Whether the engine's lock status has the share barrier on (the bits it was told). */
    public boolean isShareBarrierOn(long lockStatus) { return (lockStatus & shareBarrierMask) != 0; }
    public void setShareBarrierMask(long mask) { shareBarrierMask = mask; }

    private boolean viewOnlyMeeting;
    /** Myself only views the meeting (a view-only attendee). */
    public boolean isViewOnlyMeeting() { return viewOnlyMeeting; }
    public void setViewOnlyMeeting(boolean viewOnly) { viewOnlyMeeting = viewOnly; }
}

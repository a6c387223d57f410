// Stand-in for the native engine's meeting controller: it keeps the answers the UI gives it (the
// webinar role change), as the engine would receive them.
package com.belrozo.videobox.conference.jni.confinst;

public class MeetingController {
    private Boolean changeWebinarRoleAnswer;

    public void confirmChangeWebinarRole(boolean agree) { changeWebinarRoleAnswer = agree; }

    /** The last answer to the webinar role change, or null when none was given. */
    public Boolean getChangeWebinarRoleAnswer() { return changeWebinarRoleAnswer; }

    private boolean viewOnlyMeeting;
    private int viewOnlyTelephonyUserCount;
    private final java.util.List<long[]> roleChanges = new java.util.ArrayList<>();
    /** Whether attendees join view-only (a webinar). */
    public boolean isViewOnlyMeeting() { return viewOnlyMeeting; }
    public void setViewOnlyMeeting(boolean viewOnly) { viewOnlyMeeting = viewOnly; }
    /** The view-only attendees who dialled in by phone. */
    public int getViewOnlyTelephonyUserCount() { return viewOnlyTelephonyUserCount; }
    public void setViewOnlyTelephonyUserCount(int count) { viewOnlyTelephonyUserCount = count; }
    /** The UI asks to promote (true) an attendee to panelist or to downgrade a panelist; kept as {1 or 0, userId}. */
    public void promoteOrDowngrade(boolean promote, long userId) { roleChanges.add(new long[]{promote ? 1 : 0, userId}); }
    public java.util.List<long[]> getRoleChanges() { return roleChanges; }
}

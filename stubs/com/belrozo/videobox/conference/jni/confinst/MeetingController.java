// Stand-in for the native engine's meeting controller: it keeps the answers the UI gives it (the
// webinar role change), as the engine would receive them.
package com.belrozo.videobox.conference.jni.confinst;

public class MeetingController {
    private Boolean changeWebinarRoleAnswer;

    public void confirmChangeWebinarRole(boolean agree) { changeWebinarRoleAnswer = agree; }

    /** The last answer to the webinar role change, or null when none was given. */
    public Boolean getChangeWebinarRoleAnswer() { return changeWebinarRoleAnswer; }
}

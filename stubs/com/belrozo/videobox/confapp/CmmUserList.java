// Stand-in for the native engine's user list: it answers the users who have left the meeting.
package com.belrozo.videobox.confapp;

import java.util.Map;

/**
 * Stand-in for the native meeting engine's user list: it answers, for a user who left, the user
 * as the meeting knew it (kept by the conference instance when the user left).
 */
public class CmmUserList {
    private final Map<Long, CmmUser> leftUsers;

    public CmmUserList(Map<Long, CmmUser> leftUsers) {
        this.leftUsers = leftUsers;
    }

    public CmmUser getLeftUserById(long userId) {
        return leftUsers.get(userId);
    }
}

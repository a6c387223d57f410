// Stand-in for the native chat engine's messenger: the chat sessions, groups (chats and channels)
// and buddies it was told about, whether its connection is good, my own buddy and the notes
// option. Joining a known group makes me a member. Converting a group chat to a channel is refused
// (10) while the connection is down; else it is sent (0) and answered later on the main thread
// through ZoomMessengerUI: the group is renamed and made a channel (0), or there is no such group (1).
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZoomMessenger {
    public static final int RESULT_OK = 0;
    public static final int RESULT_DISCONNECTED = 10;
    public static final int RESULT_NO_GROUP = 1;

    private final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private ZoomBuddy myself;
    private boolean connectionGood = true;
    private int notesOption;

    public void addSession(ZoomChatSession session) { sessions.put(session.getSessionId(), session); }
    public void addGroup(ZoomGroup group) { groups.put(group.getGroupID(), group); }
    public void addBuddy(ZoomBuddy buddy) { buddies.put(buddy.getJid(), buddy); }
    public void setMyself(ZoomBuddy buddy) { myself = buddy; }
    public void setConnectionGood(boolean good) { connectionGood = good; }
    public void setNotesOption(int option) { notesOption = option; }

    public ZoomChatSession getSessionById(String sessionId) { return sessions.get(sessionId); }
    public ZoomGroup getGroupById(String groupId) { return groups.get(groupId); }
    public ZoomBuddy getBuddyWithJID(String jid) { return buddies.get(jid); }
    public ZoomBuddy getMyself() { return myself; }
    public boolean isConnectionGood() { return connectionGood; }
    public int myNotesGetOption() { return notesOption; }
    public int getGroupCount() { return groups.size(); }
    public ZoomGroup getGroupAt(int index) { return groups.values().toArray(new ZoomGroup[0])[index]; }
    public int getSessionCount() { return sessions.size(); }
    public ZoomChatSession getSessionAt(int index) { return sessions.values().toArray(new ZoomChatSession[0])[index]; }

    public boolean joinGroup(String groupId) {
        ZoomGroup group = groups.get(groupId);
        if (group == null || !connectionGood) {
            return false;
        }
        group.setAmIInGroup(true);
        return true;
    }

    public int convertGroupToChannel(String groupId, String newName) {
        if (!connectionGood) {
            return RESULT_DISCONNECTED;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ZoomGroup group = groups.get(groupId);
            if (group != null) {
                group.setGroupName(newName);
                group.setRoom(true);
            }
            ZoomMessengerUI.getInstance().onConvertGroupToChannel(groupId, group == null ? RESULT_NO_GROUP : RESULT_OK);
        });
        return RESULT_OK;
    }
}

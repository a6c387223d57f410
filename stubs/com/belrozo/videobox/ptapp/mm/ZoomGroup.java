// Stand-in for a group of the native chat engine (a group chat, or a channel when it is a room):
// its id, name, members and whether I am in it.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

public class ZoomGroup {
    private final String groupID;
    private String groupName;
    private boolean room;
    private boolean amIInGroup = true;
    private final List<String> memberNames = new ArrayList<>();

    public ZoomGroup(String groupID, String groupName, boolean room) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.room = room;
    }

    public String getGroupID() { return groupID; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String name) { groupName = name; }
    public boolean isRoom() { return room; }
    public void setRoom(boolean room) { this.room = room; }
    public boolean amIInGroup() { return amIInGroup; }
    public void setAmIInGroup(boolean in) { amIInGroup = in; }
    public List<String> getMemberNames() { return memberNames; }
    public void addMember(String name) { memberNames.add(name); }
}

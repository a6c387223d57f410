package us.zoom.proguard;

import java.util.List;

/**
 * The users of a conference instance whose status changed: a user command about a list of users,
 * as the render views read it too.
 */
public class UsersStatusChangedEvent extends RenderUserListEvent {

    public UsersStatusChangedEvent(int instType, List<Long> userIds) {
        super(instType, userIds);
    }

    /**
     * Another name for the base class's conf inst type, used by callers of user commands.
     */
    public int getInstType() { return getConfInstType(); }
}

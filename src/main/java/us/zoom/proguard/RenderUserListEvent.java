package us.zoom.proguard;

import java.util.List;

/**
 * A user command about a list of users of a conference instance.
 */
public class RenderUserListEvent extends RenderStatusEvent {

    /**
     * Same data as a status event; only the type tells a command from a status.
     */
    public RenderUserListEvent(int confInstType, List<Long> userIds) {
        super(confInstType, userIds);
    }
}

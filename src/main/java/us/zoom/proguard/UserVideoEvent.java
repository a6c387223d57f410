package us.zoom.proguard;

import java.util.List;

/**
 * A video event (status, data size) of some users of a conference instance.
 */
public class UserVideoEvent extends UsersStatusChangedEvent {

    /**
     * The instance type reaches the base class as its conf inst type.
     */
    public UserVideoEvent(int confInstType, List<Long> userIds) {
        super(confInstType, userIds);
    }
}

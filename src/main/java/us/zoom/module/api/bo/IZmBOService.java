package us.zoom.module.api.bo;

import us.zoom.module.api.IZmService;

/**
 * What the breakout room module offers the other modules: its tips, which a message of type
 * ZmBOExternalMsgType.EXT_MSG_BO_CLEAR_BO_TIPS clears.
 */
public interface IZmBOService extends IZmService {
    /** Tells the host that a new attendee waits in the main session, assigned to no room. */
    void showNewAttendeeWaitUnAssigned();

    void hideNewAttendeeWaitUnAssigned();
}

package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * The state of the meeting the app is in.
 */
public class MeetingStateUtils {

    /** In a meeting: the meeting is connected. */
    public static boolean isInConf() {
        return ConfInstManager.getInstance().getConfStatus().isConfConnected();
    }

    /** Whether the meeting's lock status has the share barrier on. */
    public static boolean isShareBarrierOn(long lockStatus) {
        return ConfInstManager.getInstance().getConfStatus().isShareBarrierOn(lockStatus);
    }
}

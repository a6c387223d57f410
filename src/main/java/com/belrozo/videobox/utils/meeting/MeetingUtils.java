package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.proguard.RenderDataEvent;

/**
 * Questions about the current meeting, answered from the default conference instance.
 */
public class MeetingUtils {

    /** Myself in the waiting room (silent mode). */
    public static boolean isInSilentMode() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && myself.inSilentMode();
    }

    public static boolean isInPresentRoomMode() {
        return ConfInstManager.getInstance().getDefaultConfInst().isPresentRoom();
    }

    public static boolean isWaitingLeaveGr() {
        return ConfInstManager.getInstance().getDefaultConfInst().isWaitingLeaveGr();
    }

    /** The event is about myself. */
    public static boolean isMyselfInvolved(RenderDataEvent event) {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser myself = confInst.getMyself();
        return myself != null && myself.getNodeId() == event.getUserId();
    }

    /**
     * The user of that instance is the one a filter is set on; the filter type is the conference
     * instance type of the filtered user.
     */
    public static boolean isUserInFilter(int instType, long userId, int filterType, long filterUserId) {
        return instType == filterType && userId == filterUserId;
    }
}

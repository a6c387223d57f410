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
        // The lock status is passed in, not read here.
        return ConfInstManager.getInstance().getConfStatus().isShareBarrierOn(lockStatus);
    }

    /** Request codes of the share flow: image, bookmark, file, screen capture, overlay, audio. */
    private static final int[] SHARE_REQUEST_CODES = {1004, 1005, 1010, 1013, 1020, 1027};

    public static boolean isShareRequestCode(int requestCode) {
        // A linear search over six codes; a share request code missing from the array is not
        // recognised.
        for (int code : SHARE_REQUEST_CODES) {
            if (code == requestCode) {
                return true;
            }
        }
        return false;
    }

    /** Myself shares now. */
    public static boolean isSharing() {
        // Same answer as ShareManager.isSharing.
        return com.belrozo.videobox.share.ShareManager.getInstance().isSharing();
    }

    /** A share can start: the meeting is not view-only and no outside limit turns sharing off. */
    public static boolean canStartShare() {
        // Either a view-only meeting or an outside limit alone blocks a share.
        return !ConfInstManager.getInstance().getConfStatus().isViewOnlyMeeting()
                && !ConfInstManager.getInstance().getShareObj().isShareDisabledByExternalLimit();
    }

    /** My share started: the meeting's tips go, so the shared screen is not covered. */
    public static void hideTipsOnMyShare(androidx.fragment.app.FragmentManager fragmentManager) {
        hideTips(fragmentManager);
    }

    /** Another user's share started: the meeting's tips go, so the share is not covered. */
    public static void hideTipsOnOtherShare(androidx.fragment.app.FragmentManager fragmentManager) {
        hideTips(fragmentManager);
    }

    private static void hideTips(androidx.fragment.app.FragmentManager fragmentManager) {
        for (com.belrozo.videobox.confapp.TipMessageType type : com.belrozo.videobox.confapp.TipMessageType.values()) {
            // Tips are dismissed by the type's name, so only tips shown under a TipMessageType
            // name go here.
            com.belrozo.videobox.view.TipDialogHelper.dismissTip(fragmentManager, type.name());
        }
    }

    /** Another user's screen is controlled from the full conference screen only, not in PiP. */
    public static boolean isRemoteControlAllowed(boolean isInPip) {
        // Only the PiP flag decides; no meeting state is asked.
        return !isInPip;
    }

    /** The companion device has left its companion state (its panel is not shown again). */
    public static boolean isCompanionStateActive() {
        return com.belrozo.videobox.conference.module.CompanionModeManager.getInstance().isCompanionStateActive();
    }
}

package com.belrozo.videobox.share;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * Myself's share in the meeting.
 */
public class ShareManager {
    private static final ShareManager sInstance = new ShareManager();

    public static ShareManager getInstance() {
        return sInstance;
    }

    /** Whether myself is the one sharing now. */
    public boolean isSharing() {
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser myself = confInst.getMyself();
        return myself != null && confInst.getShareUserId() != 0 && confInst.getShareUserId() == myself.getNodeId();
    }

    private boolean mCustomScreen;

    /** Myself shares the screen now. */
    public boolean isSharingScreen() {
        String kind = ConfInstManager.getInstance().getDefaultConfInst().getMySharedKind();
        return isSharing() && ("screen".equals(kind) || "custom screen".equals(kind));
    }

    /** The next screen share is a custom screen (the app's own screen) or the whole screen. */
    public void setCustomScreen(boolean customScreen) {
        mCustomScreen = customScreen;
    }

    /** Starts sharing the screen, or the custom screen, captured with the consent intent. */
    public void startShareScreen(android.content.Intent intent) {
        ConfInstManager.getInstance().getDefaultConfInst().startMyShare(mCustomScreen ? "custom screen" : "screen", intent.toUri(0));
    }

    /** A screen share also shares the device's audio. */
    public static boolean isShareAudioEnabled(android.content.Context context) {
        return ConfInstManager.getInstance().getDefaultConfContext().isShareAudioEnabled();
    }

    /** A direct-share client may share to the room now. */
    public static boolean canDirectShare(android.content.Context context) {
        return ConfInstManager.getInstance().getDefaultConfContext().isDirectShareEnabled();
    }
}

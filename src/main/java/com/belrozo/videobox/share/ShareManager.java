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
}

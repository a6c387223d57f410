/*
 * Shows one user's shared content on a render unit. Starting records the conference instance and
 * user, then asks that instance's share manager to show the content on this unit's renderer.
 * Stopping asks the manager to stop viewing the content before the base unit's stop runs.
 */
package com.belrozo.videobox.confapp.meeting.scene.share;

import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmShareSessionDelegate;
import com.belrozo.videobox.confapp.meeting.scene.ZmUserSubscribingRenderUnit;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * A render unit showing the content a user shares.
 */
public class ZmUserShareRenderUnit extends ZmUserSubscribingRenderUnit {
    private boolean mAnnotationOpened = false;

    public ZmUserShareRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight) {
        super(isKeyUnit, groupIndex, viewWidth, viewHeight, new ZmShareSessionDelegate());
    }

    /** Shows the content the user shares in the unit's renderer. */
    @Override
    public boolean startRunning(int confInstType, long userId) {
        // These are stored first because stopRunning finds the share manager through
        // mConfInstType.
        mConfInstType = confInstType;
        mUserId = userId;
        ShareSessionMgr mgr = ConfInstManager.getInstance().getConfInst(confInstType).getShareObj();
        // Running is false when there is no share manager or the content cannot be shown;
        // stopRunning then skips the manager call.
        mRunning = mgr != null && mgr.showShareContent(mRenderInfo, userId);
        return mRunning;
    }

    @Override
    public void stopRunning() {
        if (mRunning) {
            ShareSessionMgr mgr = ConfInstManager.getInstance().getConfInst(mConfInstType).getShareObj();
            if (mgr != null) {
                mgr.stopViewShareContent(mRenderInfo, false);
            }
        }
        super.stopRunning();
    }

    /** Closes an annotation drawn on the shared content. */
    public void closeAnnotation() {
        mAnnotationOpened = false;
    }
}

package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmVideoSessionDelegate;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * A render unit showing one user's video, with the user's name tag on its cover and the user's
 * reactions beside it.
 */
public class ZmUserVideoRenderUnit extends ZmUserSubscribingRenderUnit implements IZmVideoRenderUnit {

    public ZmUserVideoRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight) {
        // Unit index 0 when none is given.
        this(isKeyUnit, groupIndex, viewWidth, viewHeight, 0);
    }

    /**
     * Field initializers run right after super(...), so the group exists when the constructor
     * passes it to setExtension.
     */
    private final ZmUserVideoExtensionGroup mExtensionGroup = new ZmUserVideoExtensionGroup();

    public ZmUserVideoRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth, int viewHeight, int unitIndex) {
        super(isKeyUnit, groupIndex, viewWidth, viewHeight, unitIndex, new ZmVideoSessionDelegate());
        setExtension(mExtensionGroup);
    }

    /** Shows the user's video in the unit's renderer, and the unit's extensions. */
    @Override
    public boolean startRunning(int confInstType, long userId) {
        // Kept before showing, so stopRunning later asks the same instance's video object.
        mConfInstType = confInstType;
        mUserId = userId;
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(confInstType).getVideoObj();
        mRunning = mgr != null && mgr.showVideo(mRenderInfo, userId);
        // Extensions start even when the video fails to show, so the name tag appears either way.
        startOrStopExtensions(true);
        return mRunning;
    }

    @Override
    public void stopRunning() {
        // Only a shown video is stopped; the base stop always runs.
        if (mRunning) {
            VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(mConfInstType).getVideoObj();
            if (mgr != null) {
                mgr.stopShowVideo(mRenderInfo);
            }
        }
        super.stopRunning();
    }

    @Override
    public void startOrStopExtensions(boolean start) {
        if (start) {
            mExtension.checkStartExtension();
        } else {
            mExtension.checkStopExtension();
        }
    }

    /** Shows again what the unit's extensions show of its user. */
    public void updateUnit() {
        mExtension.checkUpdateExtension();
    }

    /** The user reacted: the reaction plays on the unit (emoji 0 ends it). */
    public void onEmojiReaction(int emoji) {
        // Goes straight to the group kept here, not through mExtension.
        mExtensionGroup.onEmojiReaction(emoji);
    }
}

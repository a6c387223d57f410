package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.graphics.Rect;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnitExtension;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderAnimation;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderAnimationDataCache.Anim;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderAnimationScheduler;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderStatusEvent;

/**
 * The reaction of a user-video unit's user: its emoji's animation, played by the renderer on the
 * unit's video at the bottom, right of the name tag, until the reaction ends or the unit stops.
 */
public class ZmUserReactionExtension extends ZmBaseRenderUnitExtension {
    /** The animation slot of the reaction on the unit's video. */
    private static final int ANIM_INDEX = 1;
    /** The reactions' animations run at 30 frames a second. */
    private static final int FPS = 30;

    private ZmRenderAnimation mAnimation;
    private long mUserId;
    private int mNameTagWidth;

    public ZmUserReactionExtension() {
        super(2);
    }

    /**
     * Plays the emoji's animation, 1 clap to 6 tada in the order of the data cache's animations;
     * any other emoji ends the reaction.
     */
    public void play(int emoji) {
        // A playing reaction ends first, so a new emoji replaces it and an out-of-range one only
        // ends it.
        checkStopExtension();
        // Emoji 0, negatives and values past the last animation end the reaction; the emoji is the
        // animation's ordinal.
        if (mHostUnit == null || emoji < 1 || emoji >= Anim.values().length) {
            return;
        }
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getConfInst(mHostUnit.getConfInstType()).getVideoObj();
        VideoUnit videoUnit = videoObj == null ? null : videoObj.getVideoUnit(mHostUnit.getRenderInfo());
        // Without a video object or a video unit for the renderer, nothing plays.
        if (videoUnit == null) {
            return;
        }
        // The user is remembered so that a restart for another user ends this reaction.
        mUserId = getUserId();
        mAnimation = new ZmRenderAnimation(videoUnit, ANIM_INDEX);
        mAnimation.setPredefinedAnim(Anim.values()[emoji]);
        mAnimation.setFPS(FPS);
        // Positioned before it is registered with the scheduler.
        updatePosition();
        ZmRenderAnimationScheduler.getInstance().registerAnim(mAnimation);
    }

    /** The name tag is that wide now. */
    void setNameTagWidth(int width) {
        // Kept even while nothing plays, so the next play is placed right of the tag.
        mNameTagWidth = width;
        updatePosition();
    }

    /** A square a quarter of the unit's height, at its bottom, right of the name tag. */
    private void updatePosition() {
        if (mAnimation == null || mHostUnit == null) {
            return;
        }
        ZmRenderUnitArea area = mHostUnit.getRenderUnitArea();
        // Example: unit 400 high, tag 150 wide: size 100, rect (150, 300) to (250, 400), in the
        // unit's own coordinates.
        int size = area.getHeight() / 4;
        mAnimation.setAnimPos(new Rect(mNameTagWidth, area.getHeight() - size, mNameTagWidth + size, area.getHeight()));
    }

    private long getUserId() {
        return mHostUnit instanceof IZmUserSubscribingRenderUnit ? ((IZmUserSubscribingRenderUnit) mHostUnit).getUserId() : 0;
    }

    /** The unit starts again, maybe for another user: another user's reaction ends. */
    @Override
    public void checkStartExtension() {
        super.checkStartExtension();
        // For the same user, the reaction keeps playing across the restart.
        if (mAnimation != null && getUserId() != mUserId) {
            checkStopExtension();
        }
    }

    @Override
    public void checkStopExtension() {
        super.checkStopExtension();
        // Nothing happens when no reaction is playing.
        if (mAnimation != null) {
            ZmRenderAnimationScheduler.getInstance().unregisterAnim(mAnimation);
            mAnimation = null;
        }
    }

    @Override
    public void onHostUnitSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        super.onHostUnitSizeChanged(oldWidth, oldHeight, newWidth, newHeight);
        // The square's size and place follow the unit's new height.
        updatePosition();
    }

    @Override public void onActiveVideoChanged() {}
    @Override public void onAfterSwitchCamera() {}
    @Override public void onAttentionWhitelistChanged() {}
    @Override public void onAudioStatusChanged() {}
    @Override public void onAudioStatusChanged(RenderStatusEvent event) {}
    @Override public void onAvatarPermissionChanged() {}
    @Override public void onBeforeSwitchCamera() {}
    @Override public void onNameChanged(RenderDataEvent event) {}
    @Override public void onNameTagChanged(RenderDataEvent event) {}
    @Override public void onNetworkRestrictionModeChanged() {}
    @Override public void onNetworkStatusChanged() {}
    @Override public void onNetworkStatusChanged(RenderStatusEvent event) {}
    @Override public void onPictureReady() {}
    @Override public void onPictureReady(RenderStatusEvent event) {}
    @Override public void onSkintoneChanged(RenderDataEvent event) {}
    @Override public void onSpotlightStatusChanged() {}
    @Override public void onVideoFocusModeWhitelistChanged() {}
    @Override public void onVideoStatusChanged() {}
    @Override public void onVideoStatusChanged(RenderStatusEvent event) {}
    @Override public void onWatermarkStatusChanged() {}
}

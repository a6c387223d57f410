package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitExtension;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnitExtensionGroup;

/**
 * The extensions of a user-video unit: its name tag, and the user's reaction drawn right of it.
 */
public class ZmUserVideoExtensionGroup extends ZmBaseRenderUnitExtensionGroup {
    private final ZmUserNameTagExtension mNameTag = new ZmUserNameTagExtension();
    private final ZmUserReactionExtension mReaction = new ZmUserReactionExtension();

    public ZmUserVideoExtensionGroup() {
        addChild(mNameTag);
        addChild(mReaction);
    }

    @Override
    public int getLayerIndex() {
        return 0;
    }

    @Override
    public int getExtensionWidth() {
        // The group's size is the name tag's; the reaction adds nothing to it.
        return mNameTag.getExtensionWidth();
    }

    @Override
    public int getExtensionHeight() {
        return mNameTag.getExtensionHeight();
    }

    @Override
    public void onWatermarkStatusChanged() {
        // Only the name tag is told of watermark changes.
        mNameTag.onWatermarkStatusChanged();
    }

    /** The name tag took a new size: the reaction moves to stay right of it. */
    @Override
    protected void onChildSizeChange(IZmRenderUnitExtension child, int oldWidth, int oldHeight, int newWidth, int newHeight) {
        super.onChildSizeChange(child, oldWidth, oldHeight, newWidth, newHeight);
        // Only the tag's width moves the reaction; other children's size changes do not.
        if (child == mNameTag) {
            mReaction.setNameTagWidth(newWidth);
        }
    }

    public void onEmojiReaction(int emoji) {
        mReaction.play(emoji);
    }
}

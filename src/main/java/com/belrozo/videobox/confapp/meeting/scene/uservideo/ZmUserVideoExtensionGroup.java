package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnitExtensionGroup;

/**
 * The extensions of a user-video unit: its name tag.
 */
public class ZmUserVideoExtensionGroup extends ZmBaseRenderUnitExtensionGroup {
    private final ZmUserNameTagExtension mNameTag = new ZmUserNameTagExtension();

    public ZmUserVideoExtensionGroup() {
        addChild(mNameTag);
    }

    @Override
    public int getLayerIndex() {
        return 0;
    }

    @Override
    public int getExtensionWidth() {
        return mNameTag.getExtensionWidth();
    }

    @Override
    public int getExtensionHeight() {
        return mNameTag.getExtensionHeight();
    }

    @Override
    public void onWatermarkStatusChanged() {
        mNameTag.onWatermarkStatusChanged();
    }
}

/*
 * Base class for a render unit that gives its parent a new ZmVideoSessionDelegate. While the unit
 * is running, it forwards rotation changes of the local video to the default conference's video
 * session object. Starting is left to subclasses.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

public abstract class ZmCameraSubscribingRenderUnit extends ZmBaseRenderUnit implements
        IZmCameraSubscribingRenderUnit {

    protected ZmCameraSubscribingRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth,
            int viewHeight) {
        super(isKeyUnit, groupIndex, viewWidth, viewHeight, new ZmVideoSessionDelegate());
    }

    protected ZmCameraSubscribingRenderUnit(boolean isKeyUnit, int groupIndex, int viewWidth,
            int viewHeight, int unitIndex) {
        super(isKeyUnit, groupIndex, viewWidth, viewHeight, unitIndex, new ZmVideoSessionDelegate());
    }

    @Override
    public abstract boolean startRunning(String extraInfo);

    @Override
    public void onMyVideoRotationChanged(int rotate) {
        // Rotation is ignored unless the unit is running; mRunning and mRenderInfo come from
        // ZmBaseRenderUnit.
        if (!mRunning) {
            return;
        }

        VideoSessionMgr videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        // When the default conference has no video object, the rotation is dropped.
        if (videoObj == null) {
            return;
        }

        // The rotate value is passed on unchanged, together with this unit's mRenderInfo.
        videoObj.rotateDevice(rotate, mRenderInfo);
    }


}

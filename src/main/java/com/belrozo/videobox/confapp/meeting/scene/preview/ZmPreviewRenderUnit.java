/*
 * Drives the local camera preview on one render unit. Starting asks the conference instance's
 * video manager to start the preview device for the camera id on this unit's renderer. Stopping
 * stops that device before the base unit's own stop runs.
 */
package com.belrozo.videobox.confapp.meeting.scene.preview;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmCameraSubscribingRenderUnit;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * A render unit showing this device's camera before my video is sent.
 */
public class ZmPreviewRenderUnit extends ZmCameraSubscribingRenderUnit {

    public ZmPreviewRenderUnit(int viewWidth, int viewHeight) {
        super(true, 0, viewWidth, viewHeight);
    }

    @Override
    public boolean startRunning(String cameraId) {
        VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(mConfInstType).getVideoObj();
        // Running stays false when there is no video manager or the device fails to start, so
        // stopRunning then skips the device call.
        mRunning = mgr != null && mgr.startPreviewDevice(mRenderInfo, cameraId);
        return mRunning;
    }

    @Override
    public void stopRunning() {
        if (mRunning) {
            VideoSessionMgr mgr = ConfInstManager.getInstance().getConfInst(mConfInstType).getVideoObj();
            if (mgr != null) {
                mgr.stopPreviewDevice(mRenderInfo);
            }
        }
        super.stopRunning();
    }
}

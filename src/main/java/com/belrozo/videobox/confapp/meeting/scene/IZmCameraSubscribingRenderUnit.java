package com.belrozo.videobox.confapp.meeting.scene;

/**
 * A render unit that shows a camera of this device.
 */
public interface IZmCameraSubscribingRenderUnit extends IZmRenderUnit {
    /**
     * The result tells whether starting on that camera succeeded.
     */
    boolean startRunning(String cameraId);
    void onMyVideoRotationChanged(int rotate);
}

// Stand-in for the native meeting engine's video session of one conference instance: the
// renderers of RenderSessionMgr, what each shows, and the device rotation; the default camera
// device and the rotation of my video.
package com.belrozo.videobox.confapp;

public class VideoSessionMgr extends RenderSessionMgr {

    /** The renderer shows that user's video from now on. */
    public boolean showVideo(long renderInfo, long userId) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null) {
            return false;
        }
        renderer.userId = userId;
        return true;
    }

    public boolean stopShowVideo(long renderInfo) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || renderer.userId == 0) {
            return false;
        }
        renderer.userId = 0;
        return true;
    }

    public void rotateDevice(int rotation, long renderInfo) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer != null) {
            renderer.rotation = rotation;
        }
    }

    /** The renderer shows that camera of this device. */
    public boolean startPreviewDevice(long renderInfo, String cameraId) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || cameraId == null) {
            return false;
        }
        renderer.cameraId = cameraId;
        return true;
    }

    public boolean stopPreviewDevice(long renderInfo) {
        Renderer renderer = renderers.get(renderInfo);
        if (renderer == null || renderer.cameraId == null) {
            return false;
        }
        renderer.cameraId = null;
        return true;
    }

    private String defaultDevice;
    private int myVideoRotation;

    /** The camera device my video comes from, as the run or test sets it. */
    public String getDefaultDevice() { return defaultDevice; }
    public void setDefaultDevice(String deviceId) { defaultDevice = deviceId; }

    public void updateRotation(int rotation) { myVideoRotation = rotation; }
    public int getMyVideoRotation() { return myVideoRotation; }
}

// Stand-in for the native meeting engine's video session of one conference instance: the
// renderers of RenderSessionMgr, what each shows, and the device rotation; the default camera
// device and the rotation of my video. Each frame it draws runs the registered render animations
// one step, and it keeps whether the immersive view is on.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.meeting.scene.ZmRenderAnimationScheduler;

public class VideoSessionMgr extends RenderSessionMgr {
    private boolean videoStarted;

    /** Whether my video is sent. */
    public boolean isVideoStarted() { return videoStarted; }

    public void setVideoStarted(boolean started) { videoStarted = started; }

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

    private long activeUserId;
    private boolean leadShipMode;
    private long leaderId;
    private boolean turnOnVideoWhenCanResend;
    private boolean videoFocusMode;
    public long getActiveUserID() { return activeUserId; }
    public void setActiveUserID(long userId) { activeUserId = userId; }
    /** Leadership (spotlight) mode, and the user it spotlights. */
    public boolean isLeadShipMode() { return leadShipMode; }
    public void setLeadShipMode(boolean on, long leader) { leadShipMode = on; leaderId = leader; }
    public boolean isLeaderofLeadMode(long userId) { return leadShipMode && leaderId == userId; }
    /** My video was stopped because sending was not allowed, and goes on once it is. */
    public boolean needTurnOnVideoWhenCanResend() { return turnOnVideoWhenCanResend; }
    public void setNeedTurnOnVideoWhenCanResend(boolean need) { turnOnVideoWhenCanResend = need; }
    public boolean isInVideoFocusMode() { return videoFocusMode; }
    public void setInVideoFocusMode(boolean on) { videoFocusMode = on; }

    private boolean canSendVideo = true;
    /** Whether myself may send video now. */
    public boolean canSendVideo() { return canSendVideo; }
    public void setCanSendVideo(boolean can) { canSendVideo = can; }
    private boolean neverConfirmVideoPrivacy;
    private long previewRenderInfo;
    private String defaultCamera;
    /** Whether my video starts on joining without the preview asking first. */
    public boolean neverConfirmVideoPrivacyWhenJoinMeeting() { return neverConfirmVideoPrivacy; }
    public void setNeverConfirmVideoPrivacyWhenJoinMeeting(boolean never) { neverConfirmVideoPrivacy = never; }
    /** The renderer the preview's settings (mirror, effects) are drawn on; kept as told. */
    public void notifyPreviewRenderInfo(long renderInfo) { previewRenderInfo = renderInfo; }
    public long getPreviewRenderInfo() { return previewRenderInfo; }
    /** The camera my video uses, or null when no camera was told. */
    public String getDefaultCameraToUse() { return defaultCamera; }
    public void setDefaultCameraToUse(String cameraId) { defaultCamera = cameraId; }
    private String defaultDevice;
    private int myVideoRotation;

    /** The camera device my video comes from, as the run or test sets it. */
    public String getDefaultDevice() { return defaultDevice; }
    public void setDefaultDevice(String deviceId) { defaultDevice = deviceId; }

    public void updateRotation(int rotation) { myVideoRotation = rotation; }
    public int getMyVideoRotation() { return myVideoRotation; }

    /** The video unit of that renderer, or null. */
    public VideoUnit getVideoUnit(long renderInfo) { return renderers.get(renderInfo); }

    /** The renderer draws a frame: each registered animation runs once. */
    public void drawFrame() { ZmRenderAnimationScheduler.getInstance().schedule(); }

    private boolean immersiveMode;
    /** The immersive view (the users placed on one scene) is on. */
    public boolean isImmersiveMode() { return immersiveMode; }
    public void setImmersiveMode(boolean on) { immersiveMode = on; }
}

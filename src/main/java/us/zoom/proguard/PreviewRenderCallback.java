package us.zoom.proguard;

/**
 * Told by a scene's video render unit to run or stop the camera preview.
 */
public interface PreviewRenderCallback {
    void onMyVideoRotationChanged(int rotation);

    /**
     * cameraId picks the camera the preview runs from.
     */
    void startRunning(String cameraId);

    void stopRunning(boolean isRelease);
}

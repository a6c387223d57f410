// Stand-in for a camera capture of the camera device: it keeps whether it captures. When the
// device takes the camera away (the app is off screen), the capture hands itself to the SDK's
// CameraResumeController, which stops it and starts it again once the app is on screen.
package com.belrozo.nydus.camera;

import us.zoom.internal.CameraResumeController;

public class AbsCameraCapture {
    private boolean capturing;

    public void startCapture() { capturing = true; }
    public void stopCapture(boolean release) { capturing = false; }
    public boolean isCapturing() { return capturing; }

    /** The device took the camera away. */
    public void onCameraDisconnected() {
        CameraResumeController.getInstance().suspendCapture(this);
    }
}

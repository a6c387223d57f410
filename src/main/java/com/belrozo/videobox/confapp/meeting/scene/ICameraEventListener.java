package com.belrozo.videobox.confapp.meeting.scene;

/**
 * Told when the device's camera picture turns.
 */
public interface ICameraEventListener {
    /**
     * Called with the new rotation of my own video.
     */
    void onMyVideoRotationChanged(int rotation);
}

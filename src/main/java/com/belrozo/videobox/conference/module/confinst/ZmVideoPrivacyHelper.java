package com.belrozo.videobox.conference.module.confinst;

/**
 * Carries out my answer to the video preview shown on joining: joining with video starts my video.
 */
public class ZmVideoPrivacyHelper {

    public void onUserConfirmVideoPrivacy(boolean isVideoOn) {
        // Joining without video starts nothing and stops nothing.
        if (isVideoOn) {
            ConfInstManager.getInstance().getCurrentConfInst().startMyVideo();
        }
    }
}

package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * The camera preview shown before my video is sent.
 */
public class PreviewUtils {

    /** The camera to preview: the one my video uses, or null when there is none. */
    public static String getPreviewSource() {
        // With no video session object there is no camera to name, so null is returned.
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getCurrentConfInst().getVideoObj();
        return videoObj == null ? null : videoObj.getDefaultCameraToUse();
    }

    /** Tells the video session which renderer shows the preview, after a setting changed. */
    public static void notifyRenderInfo(long renderInfo) {
        // Without a video session the render info is dropped, not kept for later.
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getCurrentConfInst().getVideoObj();
        if (videoObj != null) {
            videoObj.notifyPreviewRenderInfo(renderInfo);
        }
    }
}

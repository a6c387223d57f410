package com.belrozo.videobox.view.video;

/**
 * The meeting's renderer, drawn into a render view.
 */
public class VideoRenderer {

    /** What a render view shows. */
    public enum Type {
        BaseVideo,
        BaseShare,
        Thumbnail,
        StartPreview,
        VideoMenu
    }
}

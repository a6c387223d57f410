// Stand-in for the native meeting engine's video session of one conference instance: the
// renderers of RenderSessionMgr, what each shows, and the device rotation.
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
}

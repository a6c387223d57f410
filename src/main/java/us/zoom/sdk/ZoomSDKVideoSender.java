package us.zoom.sdk;

import java.nio.ByteBuffer;

/**
 * Given to an external video source: the source sends its frames into the meeting through it.
 */
public interface ZoomSDKVideoSender {
    void sendVideoFrame(ByteBuffer yuvFrame, int width, int height, int degree, int format);
}

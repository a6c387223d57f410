// Stand-in for the meeting SDK engine's (native) video capability: a size and frame rate the
// engine takes from an external video source.
package us.zoom.internal.jni.bean;

public class VideoCapabilityItem {
    public int width;
    public int height;
    public int frame;

    public VideoCapabilityItem(int width, int height, int frame) {
        this.width = width;
        this.height = height;
        this.frame = frame;
    }
}

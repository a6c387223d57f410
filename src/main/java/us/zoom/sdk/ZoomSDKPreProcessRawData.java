/*
 * Describes one camera frame as immutable values set in the constructor and read back through
 * getters. No value is checked or derived from another.
 */
package us.zoom.sdk;

/**
 * One camera frame given to the pre-processor: its type, size, rotation, format, byte size,
 * whether it must be flipped and its time stamp.
 */
public class ZoomSDKPreProcessRawData {
    private final boolean needFlip;
    private final int type;
    private final int width;
    private final int height;
    private final int rotation;
    private final int format;
    /**
     * The byte size is stored on its own; nothing here computes it from width, height and format
     * or checks that they agree.
     */
    private final int size;
    private final long timeStamp;

    /**
     * Takes eight positional values, most of them ints, so a call that swaps width and height or
     * rotation and format still compiles and is not caught here.
     */
    public ZoomSDKPreProcessRawData(boolean needFlip, int type, int width, int height, int rotation, int format, int size, long timeStamp) {
        this.needFlip = needFlip;
        this.type = type;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        this.size = size;
        this.timeStamp = timeStamp;
    }

    public boolean isNeedFlip() {
        return needFlip;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getFormat() {
        return format;
    }

    public int getSize() {
        return size;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}

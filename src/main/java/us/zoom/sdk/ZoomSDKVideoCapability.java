package us.zoom.sdk;

/**
 * A video size and frame rate that the meeting can take from an external video source.
 */
public class ZoomSDKVideoCapability {
    private final int width;
    private final int height;
    private final int frame;

    /**
     * The value named frame holds the frame rate, and no value is checked.
     */
    public ZoomSDKVideoCapability(int width, int height, int frame) {
        this.width = width;
        this.height = height;
        this.frame = frame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrame() {
        return frame;
    }
}

package us.zoom.proguard;

/**
 * Paddings in pixels, for the views laid under a translucent status bar.
 */
public class Paddings {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Values are stored as given, in pixels; negative values are not rejected.
     */
    public Paddings(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}

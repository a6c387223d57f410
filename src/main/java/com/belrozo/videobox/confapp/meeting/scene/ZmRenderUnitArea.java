/*
 * An immutable pixel rectangle that places a render unit inside its view. Offsets and size changes
 * produce new instances through clone(dx, dy, dw, dh), and value equality lets areas be compared
 * or used as keys.
 */
package com.belrozo.videobox.confapp.meeting.scene;

/**
 * Where a render unit draws inside its render view: left, top, width and height in pixels.
 */
public class ZmRenderUnitArea {
    private final int mLeft;
    private final int mTop;
    private final int mWidth;
    private final int mHeight;

    public ZmRenderUnitArea(int left, int top, int width, int height) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
    }

    public int getLeft() { return mLeft; }
    public int getTop() { return mTop; }
    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }

    @Override
    public ZmRenderUnitArea clone() {
        return new ZmRenderUnitArea(mLeft, mTop, mWidth, mHeight);
    }

    /** A copy moved by (dx, dy) and resized by (dw, dh). */
    public ZmRenderUnitArea clone(int dx, int dy, int dw, int dh) {
        // Example: the area (10, 20, 100x50) with clone(200, 0, 0, 0) gives (210, 20, 100x50),
        // which is how a gallery tile is shifted onto its page.
        return new ZmRenderUnitArea(mLeft + dx, mTop + dy, mWidth + dw, mHeight + dh);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ZmRenderUnitArea)) {
            return false;
        }
        ZmRenderUnitArea a = (ZmRenderUnitArea) o;
        return mLeft == a.mLeft && mTop == a.mTop && mWidth == a.mWidth && mHeight == a.mHeight;
    }

    @Override
    public int hashCode() {
        // Combines the four fields with the multiplier 31, so areas that are equal by equals hash
        // alike; int overflow just wraps.
        return ((mLeft * 31 + mTop) * 31 + mWidth) * 31 + mHeight;
    }

    @Override
    public String toString() {
        return "ZmRenderUnitArea{" + mLeft + "," + mTop + " " + mWidth + "x" + mHeight + "}";
    }
}

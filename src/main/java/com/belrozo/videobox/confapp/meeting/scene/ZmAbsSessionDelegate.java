/*
 * Declares each renderer call a render unit makes. Every method takes the calling unit, so one
 * delegate can serve many units and read each one's area and handle.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What a render unit asks of the meeting's renderer, through the session (video or share) it
 * shows.
 */
public abstract class ZmAbsSessionDelegate {
    public abstract long addRenderImage(ZmBaseRenderUnit renderUnit, Bitmap bitmap, Rect imageRect, int unitIndex);
    public abstract void associatedSurfaceSizeChanged(ZmBaseRenderUnit renderUnit, int width, int height);
    public abstract boolean bringToTop(ZmBaseRenderUnit renderUnit);
    /**
     * ZmBaseRenderUnit.init stores the returned value in mRenderInfo. Its release calls
     * releaseRender only while that value is non-zero and then zeroes it, so the renderer is freed
     * at most once per init.
     */
    public abstract long initRender(ZmBaseRenderUnit renderUnit);
    public abstract boolean insertUnder(ZmBaseRenderUnit insertedUnit, ZmBaseRenderUnit underUnit);
    public abstract boolean releaseRender(ZmBaseRenderUnit renderUnit);
    public abstract boolean removeRenderAnimation(ZmBaseRenderUnit renderUnit, int unitIndex);
    public abstract boolean removeRenderImage(ZmBaseRenderUnit renderUnit, int unitIndex);
    public abstract boolean setAspectMode(ZmBaseRenderUnit renderUnit, int aspectMode);
    public abstract void setRenderBGColor(ZmBaseRenderUnit renderUnit, int color);
    public abstract boolean typeTransform(ZmBaseRenderUnit renderUnit, int destConfInstType);
    public abstract long updateRenderImage(ZmBaseRenderUnit renderUnit, int unitIndex, Rect updatedRect);
    public abstract void updateRenderInfo(ZmBaseRenderUnit renderUnit);
}

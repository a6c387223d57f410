/*
 * A render view for shared content, with one unit covering the whole view area. Touches go first
 * to a gesture detector, which forwards clicks, long clicks, double clicks and multi-finger drags
 * to the optional listener. The base view handles an event only when the detector does not consume
 * it. A change in the content's size triggers a new layout, and touch points map to the unit's
 * coordinates by subtracting its area's origin.
 */
package com.belrozo.videobox.confapp.meeting.scene.share;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;

import us.zoom.androidlib.util.ZmGestureDetector;
import us.zoom.proguard.ShareRenderCallback;

/**
 * The render view of shared content. Taps, long presses, double taps and two-finger drags go to
 * its click listener.
 */
public class ZmUserShareView extends ZmSingleUserSubscribingView implements ShareRenderCallback {

    /** What the user does on the shared content; true when handled. */
    public interface IOnClickListener {
        boolean onClick(float x, float y);
        boolean onLongClick(float x, float y);
        boolean onDoubleClick(float x, float y);
        boolean onDoubleDragging(float dx1, float dy1, float dx2, float dy2);
    }

    /**
     * This is null until set; each gesture callback checks it, so gestures with no listener are
     * dropped.
     */
    private IOnClickListener mListener;
    private final ZmGestureDetector mGestureDetector;

    public ZmUserShareView(Context context) {
        this(context, null);
    }

    public ZmUserShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new ZmGestureDetector(context);
        mGestureDetector.setOnGestureListener(new ZmGestureDetector.SimpleZmOnGestureListener() {
            @Override
            public void onClick(float x, float y) {
                if (mListener != null) mListener.onClick(x, y);
            }

            @Override
            public void onDoubleClick(float x, float y) {
                if (mListener != null) mListener.onDoubleClick(x, y);
            }

            @Override
            public void onLongClick(float x, float y) {
                if (mListener != null) mListener.onLongClick(x, y);
            }

            @Override
            public void onMultiDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount) {
                if (mListener != null) mListener.onDoubleDragging(dxFromBegin, dyFromBegin, dxFromLast, dyFromLast);
            }
        });
    }

    public void setOnClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because of the short-circuit, the base class never sees an event that the detector
        // consumes.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected ZmBaseRenderUnit createRenderUnit(int viewWidth, int viewHeight) {
        return new ZmUserShareRenderUnit(true, 0, viewWidth, viewHeight);
    }

    @Override
    public ZmRenderUnitArea createRenderUnitArea(ZmRenderUnitArea renderUnitArea) {
        // The unit fills the view, so its area is a copy of the view's area.
        return renderUnitArea.clone();
    }

    /** The point in the shared content's coordinates. */
    public Point transformTouchPoint(Point point) {
        if (mRenderingUnit == null) {
            // Returns null before the unit is created or after it is released, so callers must
            // handle a null point.
            return null;
        }
        ZmRenderUnitArea area = mRenderingUnit.getRenderUnitArea();
        // Example: with the unit at left 40 and top 10, the touch (100, 60) maps to (60, 50).
        return new Point(point.x - area.getLeft(), point.y - area.getTop());
    }

    /** The content fits the view, so it never scrolls. */
    public boolean canScroll(float dx, float dy) {
        return false;
    }

    /** The shared content changed size: the unit is laid out again. */
    @Override
    public void updateShareDataSize(int confInstType, long userId) {
        updateLayout();
    }
}

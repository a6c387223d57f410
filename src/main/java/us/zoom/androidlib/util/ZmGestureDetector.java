/*
 * Turns raw touch events into click, double click, long press, one-finger drag, multi-finger drag
 * and pinch zoom, and reports them to an IZmOnGestureListener. onTouchEvent first records
 * touch-start state. It then feeds the event to the scale, multi-pointer scroll and platform
 * gesture detectors, each gated by the current TouchMode, and finally resets state on up or
 * cancel. The inner listener classes turn detector callbacks into listener calls and claim a
 * TouchMode when their gesture starts. Once one gesture owns a touch, the others are ignored until
 * that touch ends. The default listener only logs.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ZmGestureDetector {

    private static final String TAG = "ZmGestureDetector";

    /**
     * Set when a second pointer goes down. For the rest of the touch it suppresses clicks, double
     * clicks, long press and the start of a single-finger drag.
     */
    private boolean mIsMultiPointer;
    /**
     * True from down until up or cancel, which keeps onLongPress from reporting after the finger
     * has already lifted.
     */
    private boolean mIsDuringTouch;

    /**
     * Touch-down position in view coordinates, reported as the start point of a zoom.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Raw screen position at the previous drag report, used to compute per-step deltas.
     */
    private float mLastDragRawX;
    private float mLastDragRawY;

    /**
     * Velocity from the last fling, passed to onDragFinished; it stays zero if no fling happened.
     */
    private float mVelocityX;
    private float mVelocityY;

    /**
     * Gesture that owns the current touch. It is NONE until a gesture claims it and is reset to
     * NONE on up or cancel.
     */
    private TouchMode mTouchMode = TouchMode.NONE;

    private IZmOnGestureListener mListener;
    private final GestureDetector mGestureDetector;
    private final ZmScaleGestureDetector mScaleGestureDetector;
    private final ZmMultiPointerScrollGestureDetector mMultiPointerScrollGestureDetector;

    public ZmGestureDetector(Context context) {
        mGestureDetector = new GestureDetector(context, new OnGestureListener());
        mScaleGestureDetector = new ZmScaleGestureDetector(context, new OnScaleGestureListener());

        mMultiPointerScrollGestureDetector = new ZmMultiPointerScrollGestureDetector(context, new MultiPointerScrollGestureListener());
        // A logging default, so callbacks have a target before setOnGestureListener is called.
        mListener = new SimpleZmOnGestureListener();
    }

    /**
     * Maps the masked action to a readable name; any action not listed gives "none".
     */
    private String getMotionEventActionName(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_OUTSIDE:
                return "ACTION_OUTSIDE";
            case MotionEvent.ACTION_POINTER_DOWN:
                return "ACTION_POINTER_DOWN";
            case MotionEvent.ACTION_POINTER_UP:
                return "ACTION_POINTER_UP";
            case MotionEvent.ACTION_HOVER_MOVE:
                return "ACTION_HOVER_MOVE";
            case MotionEvent.ACTION_SCROLL:
                return "ACTION_SCROLL";
            case MotionEvent.ACTION_HOVER_ENTER:
                return "ACTION_HOVER_ENTER";
            case MotionEvent.ACTION_HOVER_EXIT:
                return "ACTION_HOVER_EXIT";
            case MotionEvent.ACTION_BUTTON_PRESS:
                return "ACTION_BUTTON_PRESS";
            case MotionEvent.ACTION_BUTTON_RELEASE:
                return "ACTION_BUTTON_RELEASE";
        }

        return "none";
    }

    /**
     * 将事件传递给手势识别器之后的操作
     */
    private void processEventAfterPassToDetector(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchMode == TouchMode.DRAG) {
                    mListener.onDragFinished(mVelocityX, mVelocityY);
                }
                mDownX = 0;
                mDownY = 0;
                mVelocityX = 0;
                mVelocityY = 0;
                mIsMultiPointer = false;
                mIsDuringTouch = false;
                mTouchMode = TouchMode.NONE;
                break;
        }
    }

    /**
     * 将事件传递给手势识别器之前的操作
     */
    private void processEventBeforePassToDetector(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = motionEvent.getX();
                mDownY = motionEvent.getY();
                mVelocityX = 0;
                mVelocityY = 0;
                mIsDuringTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsMultiPointer = true;
                break;
        }
    }

    /**
     * 是否启用长按，如果不调用则默认启用
     */
    public void enableLongClick(boolean isLongClick) {
        mGestureDetector.setIsLongpressEnabled(isLongClick);
    }

    /**
     * Returns true if any detector that was consulted handled the event. All three are offered the
     * event in turn, not just the first that accepts it.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean ret = false;

        processEventBeforePassToDetector(motionEvent);
        // Each detector is fed only while the mode is NONE or its own mode. For example, once a
        // one-finger drag sets DRAG, a second finger never reaches the scale detector, so no zoom
        // can start until the touch ends.
        if ((mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.ZOOM)
                && mScaleGestureDetector.onTouchEvent(motionEvent)) {
            ret = true;
        }

        if ((mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.MULTI_DRAG)
                && mMultiPointerScrollGestureDetector.onTouchEvent(motionEvent)) {
            ret = true;
        }

        // LONG_CLICK still lets events through here, but every callback requires NONE or DRAG, so
        // after a long press no click or drag is reported.
        if ((mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.DRAG || mTouchMode == TouchMode.LONG_CLICK)
                && mGestureDetector.onTouchEvent(motionEvent)) {
            ret = true;
        }
        processEventAfterPassToDetector(motionEvent);

        return ret;
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only stores the velocity; it is reported by onDragFinished once the up event is
            // processed.
            mVelocityX = velocityX;
            mVelocityY = velocityY;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Requiring NONE means a double tap is ignored once any other gesture has claimed the
            // touch.
            if (!mIsMultiPointer && mTouchMode == TouchMode.NONE) {
                mListener.onDoubleClick(motionEvent.getX(), motionEvent.getY());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            // Setting LONG_CLICK shuts out zoom, multi-drag and drag for the rest of this touch.
            if (!mIsMultiPointer && mIsDuringTouch && mTouchMode == TouchMode.NONE) {
                mListener.onLongClick(motionEvent.getX(), motionEvent.getY());
                mTouchMode = TouchMode.LONG_CLICK;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A missing event is skipped but still reported as handled.
            if (e1 == null || e2 == null) {
                return true;
            }
            // The first scroll of a single-pointer touch starts the drag at the down position and
            // seeds the last raw position from it, so the first dxFromLast equals the movement
            // since down.
            if (!mIsMultiPointer && mTouchMode == TouchMode.NONE) {
                mListener.onDragBegan(e1.getX(), e1.getY());
                mLastDragRawX = e1.getRawX();
                mLastDragRawY = e1.getRawY();
                mTouchMode = TouchMode.DRAG;
            }

            if (mTouchMode == TouchMode.DRAG) {
                float rawX1 = e1.getRawX();
                float rawY1 = e1.getRawY();
                float rawX2 = e2.getRawX();
                float rawY2 = e2.getRawY();
                // Example: raw down at (100,200), previous report at (130,200), now at (140,210)
                // gives dxFromBegin 40, dyFromBegin 10, dxFromLast 10 and dyFromLast 10.
                mListener.onDragging(rawX2 - rawX1, rawY2 - rawY1, rawX2 - mLastDragRawX, rawY2 - mLastDragRawY);
                mLastDragRawX = rawX2;
                mLastDragRawY = rawY2;
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Fires only once a double tap has been ruled out, so one tap never yields both
            // onClick and onDoubleClick.
            if (!mIsMultiPointer && mTouchMode == TouchMode.NONE) {
                mListener.onClick(motionEvent.getX(), motionEvent.getY());
            }
            return true;
        }
    }

    private class OnScaleGestureListener extends ZmScaleGestureDetector.SimpleZmOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // A factor strictly between 0.99 and 1.01 is not reported and returns false. For
            // example, 1.005 is dropped, while 1.02 or 0.98 reaches onZooming.
            if (mTouchMode == TouchMode.ZOOM) {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor >= 1.01f || scaleFactor <= 0.99f) {
                    mListener.onZooming(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), detector.getPreviousSpan(), detector.getCurrentSpan());
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Claims ZOOM and reports the touch-down point rather than the detector's focus point.
            if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.ZOOM) {
                mListener.onZoomBegan(mDownX, mDownY);
                mTouchMode = TouchMode.ZOOM;
                return true;
            }
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Reports the end only if a zoom had started. The mode stays ZOOM until the touch
            // ends, so no other gesture starts afterwards.
            if (mTouchMode == TouchMode.ZOOM) {
                mListener.onZoomFinished();
            }
        }
    }

    private class MultiPointerScrollGestureListener extends ZmMultiPointerScrollGestureDetector.SimpleMultiPointerScrollGestureListener {

        @Override
        public void onMultiScrollBegan(float x, float y, int pointerCount) {
            // Claims MULTI_DRAG. It is refused if a drag, zoom or long press already owns the
            // touch.
            if (mTouchMode == TouchMode.NONE || mTouchMode == TouchMode.MULTI_DRAG) {
                mListener.onMultiDragBegan(x, y, pointerCount);
                mTouchMode = TouchMode.MULTI_DRAG;
            }
        }

        @Override
        public void onMultiScrolling(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount) {
            if (mTouchMode == TouchMode.MULTI_DRAG) {
                mListener.onMultiDragging(dxFromBegin, dyFromBegin, dxFromLast, dyFromLast, pointerCount);
            }
        }

        @Override
        public void onMultiScrollFinished() {
            // The mode stays MULTI_DRAG after this, until processEventAfterPassToDetector resets
            // it on up or cancel.
            if (mTouchMode == TouchMode.MULTI_DRAG) {
                mListener.onMultiDragFinished();
            }
        }
    }

    private enum TouchMode {
        NONE,
        DRAG,
        MULTI_DRAG,
        ZOOM,
        LONG_CLICK
    }

    /**
     * Logs each callback at debug level and does nothing else.
     */
    public static class SimpleZmOnGestureListener implements IZmOnGestureListener {

        @Override
        public void onClick(float x, float y) {
            ZMLog.d(TAG, "onClick() called with: x = [" + x + "], y = [" + y + "]");

        }

        @Override
        public void onDoubleClick(float x, float y) {
            ZMLog.d(TAG, "onDoubleClick() called with: x = [" + x + "], y = [" + y + "]");
        }

        @Override
        public void onLongClick(float x, float y) {
            ZMLog.d(TAG, "onLongClick() called with: x = [" + x + "], y = [" + y + "]");
        }

        @Override
        public void onDragBegan(float startX, float startY) {
            ZMLog.d(TAG, "onDragBegan() called with: startX = [" + startX + "], startY = [" + startY + "]");
        }

        @Override
        public void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast) {
            ZMLog.d(TAG, "onDragging() called with: dxFromBegin = [" + dxFromBegin + "], dyFromBegin = [" + dyFromBegin + "], dxFromLast = [" + dxFromLast + "], dyFromLast = [" + dyFromLast + "]");
        }

        @Override
        public void onDragFinished(float velocityX, float velocityY) {
            ZMLog.d(TAG, "onDragFinished() called with: velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
        }

        @Override
        public void onMultiDragBegan(float startX, float startY, int pointerCount) {
            ZMLog.d(TAG, "onMultiScrollBegan() called with: startX = [" + startX + "], startY = [" + startY + "], pointerCount = [" + pointerCount + "]");
        }

        @Override
        public void onMultiDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount) {
            ZMLog.d(TAG, "onMultiScrolling() called with: dxFromBegin = [" + dxFromBegin + "], dyFromBegin = [" + dyFromBegin + "], dxFromLast = [" + dxFromLast + "], dyFromLast = [" + dyFromLast + "], pointerCount = [" + pointerCount + "]");
        }

        @Override
        public void onMultiDragFinished() {
            ZMLog.d(TAG, "onMultiScrollFinished() called");
        }

        @Override
        public void onZoomBegan(float centerX, float centerY) {
            ZMLog.d(TAG, "onZoomBegan() called with: startX = [" + centerX + "], startY = [" + centerY + "]");
        }

        @Override
        public void onZooming(float scale, float focusX, float focusY, float previousSpan, float currentSpan) {
            ZMLog.d(TAG, "onZooming() called with: scale = [" + scale + "], centerX = [" + focusX + "], centerY = [" + focusY + "], lastSpan = [" + previousSpan + "], currentSpan = [" + currentSpan + "]");
        }

        @Override
        public void onZoomFinished() {
            ZMLog.d(TAG, "onZoomFinished() called");
        }
    }

    /**
     * 设置监听，不设置则默认不处理任何手势
     */
    public void setOnGestureListener(IZmOnGestureListener listener) {
        mListener = listener;
    }

    /**
     * Click, long click and drag start use view coordinates. Drag deltas are in raw screen pixels,
     * and zoom start receives the touch-down point.
     */
    public interface IZmOnGestureListener {
        void onClick(float x, float y);

        void onDoubleClick(float x, float y);

        void onLongClick(float x, float y);

        void onDragBegan(float startX, float startY);

        void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast);

        void onDragFinished(float velocityX, float velocityY);

        void onMultiDragBegan(float startX, float startY, int pointerCount);

        void onMultiDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount);

        void onMultiDragFinished();

        void onZoomBegan(float centerX, float centerY);

        void onZooming(float scale, float focusX, float focusY, float previousSpan, float currentSpan);

        void onZoomFinished();
    }
}

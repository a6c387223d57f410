/*
 * Detects a pan made by two or more fingers moving together and reports its begin, progress and
 * finish to a listener. onTouchEvent tracks the center of pointers 0 and 1. Pointer-down resets
 * the start center, last center and pointer distance. A move starts a scroll once the center has
 * travelled beyond twice the touch slop while the pointer spacing stays steady, and from then on
 * reports deltas. The scroll ends when a lifting pointer leaves fewer than two, on cancel, or when
 * finish() is called.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 检测平移手势（多指同时进行的滑动）。
 */
public class ZmMultiPointerScrollGestureDetector {

    /**
     * Doubles the platform touch slop before a multi-finger scroll may begin.
     */
    private static final int TOUCH_SLOP_FACTOR = 2;

    /**
     * Largest change in pixels of the two-pointer distance between moves that still lets a scroll
     * begin.
     */
    private static final int POINTER_DISTANCE_THRESHOLD = 10;

    private IMultiPointerScrollGestureListener mListener;

    private float mLastX;
    private float mLastY;

    /**
     * True between the onMultiScrollBegan and onMultiScrollFinished callbacks.
     */
    private boolean mIsScrolling;
    private float mDownX;
    private float mDownY;

    private int mPointerCount;
    /**
     * Distance between pointers 0 and 1 at the previous check, compared against the current
     * distance on each move.
     */
    private float mLastPointerDistance;

    private int mTouchSlop;

    public ZmMultiPointerScrollGestureDetector(Context context, IMultiPointerScrollGestureListener listener) {
        this.mListener = listener;

        try {
            // Get scaled touch slop for later use.
            final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            // Example: a scaled slop of 8 gives a start threshold of 16 pixels.
            mTouchSlop = viewConfiguration.getScaledTouchSlop() * TOUCH_SLOP_FACTOR;
        } catch (Exception e) {
            // Falls back to the static, unscaled slop when the context-based lookup throws.
            mTouchSlop = ViewConfiguration.getTouchSlop() * TOUCH_SLOP_FACTOR;
        }
    }

    /**
     * With two or more pointers, only indices 0 and 1 are averaged. For example, (100,200) and
     * (300,400) give (200,300); with no pointers the result is (0,0).
     */
    private PointF calcPointerCenter(MotionEvent motionEvent) {
        PointF pf = new PointF();
        int count = motionEvent.getPointerCount();
        if (count >= 2) {
            pf.x = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
            pf.y = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
        } else if (count == 1) {
            pf.x = motionEvent.getX();
            pf.y = motionEvent.getY();
        } else {
            pf.x = pf.y = 0;
        }
        return pf;
    }

    /**
     * Euclidean distance between pointers 0 and 1, or 0 with fewer than two. For example, (0,0)
     * and (30,40) give 50.
     */
    private float calcPointerDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() >= 2) {
            float x1 = motionEvent.getX(0);
            float y1 = motionEvent.getY(0);
            float x2 = motionEvent.getX(1);
            float y2 = motionEvent.getY(1);
            float x = x1 - x2;
            float y = y1 - y2;
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * Lets a caller end an active scroll from outside; it does nothing when no scroll is active.
     */
    public void finish() {
        if (mIsScrolling) {
            mListener.onMultiScrollFinished();

            mLastX = mLastY = mDownX = mDownY = 0;
            mIsScrolling = false;
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean ret = false;
        // The count includes any pointer going down or lifting in this event.
        mPointerCount = motionEvent.getPointerCount();
        switch (motionEvent.getActionMasked()) {
            // Each additional finger rebases the start and last centers, even during an active
            // scroll, so later deltas are measured from the new center.
            case MotionEvent.ACTION_POINTER_DOWN: {
                PointF pf = calcPointerCenter(motionEvent);
                mLastPointerDistance = calcPointerDistance(motionEvent);
                mDownX = pf.x;
                mDownY = pf.y;
                mLastX = pf.x;
                mLastY = pf.y;
                ret = true;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The count still includes the lifting pointer, so subtracting one gives what
                // remains. For example, two fingers going to one ends the scroll.
                if (mIsScrolling && mPointerCount - 1 < 2) {
                    mListener.onMultiScrollFinished();
                    mIsScrolling = false;
                }
                ret = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                PointF pf = calcPointerCenter(motionEvent);
                float dxFromDown = pf.x - mDownX;
                float dyFromDown = pf.y - mDownY;
                float dxFromLast = pf.x - mLastX;
                float dyFromLast = pf.y - mLastY;
                if (!mIsScrolling && mPointerCount >= 2) {
                    float pointerDistance = calcPointerDistance(motionEvent);
                    // The distance is compared with the previous move rather than with the start,
                    // then updated. For example, 200 to 206 (delta 6) allows a start, while 200 to
                    // 215 does not.
                    float delta = Math.abs(pointerDistance - mLastPointerDistance);
                    mLastPointerDistance = pointerDistance;
                    if (delta <= POINTER_DISTANCE_THRESHOLD) {
                        // The reported start point is the center recorded at pointer-down, not the
                        // current center.
                        if (Math.abs(dxFromDown) > mTouchSlop || Math.abs(dyFromDown) > mTouchSlop) {
                            mListener.onMultiScrollBegan(mDownX, mDownY, mPointerCount);
                            mIsScrolling = true;
                        }
                    }
                }
                if (mIsScrolling) {
                    mListener.onMultiScrolling(dxFromDown, dyFromDown, dxFromLast, dyFromLast, mPointerCount);
                    // The last center only advances while scrolling, so the first dxFromLast spans
                    // everything since pointer-down.
                    mLastX = pf.x;
                    mLastY = pf.y;
                }
                ret = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                finish();
            // A cancel ends any active scroll via finish(); both cases then clear positions.
            case MotionEvent.ACTION_UP: {
                // Any scroll has already ended at pointer-up when the pointer count dropped below
                // two, so here only positions and spacing are cleared.
                mLastX = mLastY = mDownX = mDownY = 0;
                mLastPointerDistance = 0;
                ret = true;
                break;
            }
        }

        return ret;
    }

    public interface IMultiPointerScrollGestureListener {
        void onMultiScrollBegan(float startX, float startY, int pointerCount);

        void onMultiScrolling(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount);

        void onMultiScrollFinished();
    }

    /**
     * Every callback is empty; subclasses override the ones they use.
     */
    public static class SimpleMultiPointerScrollGestureListener implements IMultiPointerScrollGestureListener {

        @Override
        public void onMultiScrollBegan(float startX, float startY, int pointerCount) {

        }

        @Override
        public void onMultiScrolling(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast, int pointerCount) {

        }

        @Override
        public void onMultiScrollFinished() {

        }
    }

}

/*
 * Forwards pinch gestures from the platform ScaleGestureDetector to a client
 * IZmOnScaleGestureListener through a private adapter, and holds back the client's onScaleBegin
 * until the pinch has moved far enough. Callers feed touch events in through onTouchEvent. The
 * platform detector then calls the adapter, which keeps per-gesture state (the start span and a
 * started flag) and decides when to report begin, scale and end.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Wraps the platform ScaleGestureDetector so the client listener's onScaleBegin fires only once
 * the span has changed by more than 80 pixels since the gesture began.
 */
public class ZmScaleGestureDetector {
    private final ScaleGestureDetector mScaleGestureDetector;
    private final IZmOnScaleGestureListener mListener;
    /**
     * Its field initializer runs before either constructor body, so it is non-null when handed to
     * the platform detector.
     */
    private final OnScaleGestureListener mOnScaleGestureListener = new OnScaleGestureListener();

    public interface IZmOnScaleGestureListener {

        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    public ZmScaleGestureDetector(Context context, IZmOnScaleGestureListener listener) {
        this(context, listener, null);
    }

    public ZmScaleGestureDetector(Context context, IZmOnScaleGestureListener listener, Handler handler) {
        mScaleGestureDetector = new ScaleGestureDetector(context, mOnScaleGestureListener);
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mScaleGestureDetector.onTouchEvent(event);
    }


    /**
     * No-op adapter for clients that override only some callbacks; the wrapper discards the
     * client's onScaleBegin result, so returning true here has no effect.
     */
    public static class SimpleZmOnScaleGestureListener implements IZmOnScaleGestureListener {


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    private class OnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Guards the client's onScaleBegin so it fires at most once per gesture; onScaleEnd clears
         * it.
         */
        private boolean isStarted = false;
        private float mBeginSpan = 0;

        private boolean meetZoom(ScaleGestureDetector detector) {
            // Compares the current span with the span at gesture start, so a slow pinch
            // triggers onScaleBegin once its total change exceeds 80 pixels.
            return Math.abs(detector.getCurrentSpan() - mBeginSpan) > 80;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The client's onScale is forwarded on every event, even before its onScaleBegin has
            // been called, and its result goes back to the platform detector. Example: start span
            // 300 and current span 390 give 90 > 80, so begin fires here once.
            if (meetZoom(detector) && !isStarted) {
                mListener.onScaleBegin(detector);
                isStarted = true;
            }
            return mListener.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Baseline for meetZoom; returning true keeps the platform detector delivering onScale
            // for this gesture.
            mBeginSpan = detector.getCurrentSpan();
            if (meetZoom(detector)) {
                mListener.onScaleBegin(detector);
                isStarted = true;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Called even when the client's onScaleBegin never fired, for example after a pinch
            // that stayed within 80 pixels.
            mListener.onScaleEnd(detector);
            isStarted = false;
        }
    }
}

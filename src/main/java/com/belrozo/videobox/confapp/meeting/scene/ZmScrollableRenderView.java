/*
 * Moves every unit of a multi-unit render view by the same offset and keeps the total offset in
 * mCurrentX and mCurrentY. moveBy shifts the units directly. fling starts a Scroller and a
 * self-reposting runnable on the view's Handler; the runnable turns the scroller's position into
 * moveTo calls, and moveTo becomes a moveBy of the difference. setScrollMode decides which axes
 * may move, and a disallowed axis is zeroed in every move and fling.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Render view whose units can be moved and flung in X and/or Y direction.
 */
public abstract class ZmScrollableRenderView extends ZmMultipleRenderView {

    // tag
    private static final String TAG = "ZmScrollableRenderView";

    /** // modes
     *       0000 disable scroll
     *       0001 scrollX only
     *       0010 scrollY only
     *       0011 scrollXY, both allowed
     */
    public static final int SCROLL_DISABLE = 0;
    public static final int SCROLL_X = 1;
    public static final int SCROLL_Y = 2;
    /**
     * setScrollMode matches these four values exactly and ignores any other.
     */
    public static final int SCROLL_X_Y = 3;

    /**
     * Default limit in each direction, so a fling ends between -5000 and 5000 unless a subclass
     * overrides getMaxScrollX or getMaxScrollY.
     */
    private static final int DEFAULT_MAX_SCROLL = 5000;

    /**
     * Zero delay: the next fling step is queued to run as soon as the handler's queue allows.
     */
    private static final long FLING_INTERVAL = 0;

    // whether scroll process in X or Y direction or both
    private boolean mAllowScrollX = false;
    private boolean mAllowScrollY = false;

    // current x, y scroll offset
    private int mCurrentX = 0;
    private int mCurrentY = 0;

    private Scroller mScroller;
    private FlingRunnable mFlingRunnable;
    private Handler mHandler;

    public ZmScrollableRenderView(Context context) {
        super(context);
        preprocess(context);
    }

    public ZmScrollableRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preprocess(context);
    }

    public ZmScrollableRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preprocess(context);
    }

    private void preprocess(Context context) {
        mScroller = new Scroller(context);
        mFlingRunnable = new FlingRunnable();
        // The no-argument Handler binds to the looper of the thread that builds the view, so fling
        // steps run on that thread.
        mHandler = new Handler();
    }

    public void fling(int velocityX, int velocityY) {
        if (!mAllowScrollX) {
            velocityX = 0;
        }
        if (!mAllowScrollY) {
            velocityY = 0;
        }

        if (velocityX == 0 && velocityY == 0) {
            return;
        }

        // A running fling is stopped first so the new one starts from the current offset. Any
        // queued step is removed so only one runnable chain runs.
        mScroller.forceFinished(true);
        mScroller.fling(mCurrentX, mCurrentY, velocityX, velocityY,
                -getMaxScrollX(), getMaxScrollX(),
                -getMaxScrollY(), getMaxScrollY());
        mHandler.removeCallbacks(mFlingRunnable);
        mHandler.post(mFlingRunnable);
    }

    public void moveBy(int moveX, int moveY) {
        if (!mAllowScrollX) {
            moveX = 0;
        }
        if (!mAllowScrollY) {
            moveY = 0;
        }

        if (moveX == 0 && moveY == 0) {
            return;
        }

        // Each unit's area is cloned with the move deltas and zeros, and updateRenderInfo applies
        // the new area.
        List<? extends IZmRenderUnit> units = onGetUnits();
        for (IZmRenderUnit unit : units) {
            ZmRenderUnitArea renderArea = unit.getRenderUnitArea().clone(
                    moveX, moveY, 0, 0
            );

            unit.updateRenderInfo(renderArea);
        }

        // Offsets accumulate only after all units have moved and are not clamped here; only flings
        // are bounded.
        mCurrentX += moveX;
        mCurrentY += moveY;
    }

    public void moveTo(int x, int y) {
        // Turns an absolute offset into a delta against the stored offset: current 100 and target
        // 160 move the units by 60.
        moveBy(x - mCurrentX, y - mCurrentY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending fling steps so none runs after the view is detached.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private class FlingRunnable implements Runnable {

        @Override
        public void run() {
            // computeScrollOffset advances the scroller. false means the fling has ended, and the
            // chain stops without reposting.
            boolean more = mScroller.computeScrollOffset();
            if (more) {
                // just update current position
                moveTo(mScroller.getCurrX(), mScroller.getCurrY());

                mHandler.postDelayed(mFlingRunnable, FLING_INTERVAL);
            }
        }
    }

    /**
     * Get current units.
     */
    protected abstract @NonNull List<? extends IZmRenderUnit> onGetUnits();

    protected int getMaxScrollX() {
        return DEFAULT_MAX_SCROLL;
    }

    protected int getMaxScrollY() {
        return DEFAULT_MAX_SCROLL;
    }

    public void setScrollMode(int mode) {
        switch (mode) {
            case SCROLL_DISABLE:
                mAllowScrollX = false;
                mAllowScrollY = false;
                break;
            case SCROLL_X:
                mAllowScrollX = true;
                mAllowScrollY = false;
                break;
            case SCROLL_Y:
                mAllowScrollX = false;
                mAllowScrollY = true;
                break;
            case SCROLL_X_Y:
                mAllowScrollX = true;
                mAllowScrollY = true;
                break;
            default:
                break;
        }
    }

}

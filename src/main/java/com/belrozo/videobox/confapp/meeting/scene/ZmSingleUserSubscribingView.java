/*
 * Exposes and starts a single user's video subscription through this view's rendering unit. The
 * getters read from any IZmUserSubscribingRenderUnit and fall back to 1 and 0 otherwise.
 * startRunning defers onStartRunning until the renderer is ready. The start request reaches only a
 * concrete ZmUserSubscribingRenderUnit.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ZmSingleUserSubscribingView extends ZmSingleRenderView {

    public ZmSingleUserSubscribingView(Context context) {
        super(context);
    }

    public ZmSingleUserSubscribingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSingleUserSubscribingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getConfInstType() {
        // The instanceof test is also false when mRenderingUnit is null, so a view with no unit
        // returns 1 instead of throwing.
        if (!(mRenderingUnit instanceof IZmUserSubscribingRenderUnit)) {
            return 1;
        }

        return mRenderingUnit.getConfInstType();
    }

    public long getUserId() {
        if (!(mRenderingUnit instanceof IZmUserSubscribingRenderUnit)) {
            return 0;
        }

        return ((IZmUserSubscribingRenderUnit) mRenderingUnit).getUserId();
    }

    public void onStartRunning(int confInstType, long userId) {
        // Unlike the getters, which accept the interface, starting requires the concrete
        // ZmUserSubscribingRenderUnit class.
        if (mRenderingUnit instanceof ZmUserSubscribingRenderUnit) {
            ((ZmUserSubscribingRenderUnit) mRenderingUnit).startRunning(confInstType, userId);
        }
    }

    public void startRunning(int confInstType, long userId) {
        runWhenRendererReady(() -> onStartRunning(confInstType, userId));
    }

}

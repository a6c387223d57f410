/*
 * Runs camera-related requests against this view's rendering unit, but only when that unit is a
 * ZmCameraSubscribingRenderUnit. Rotation changes are passed on right away. A start request is
 * deferred through runWhenRendererReady and then handed to onStartRunning with the camera id. Any
 * other unit type silently ignores both calls.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ZmSingleCameraSubscribingView extends ZmSingleRenderView implements ICameraEventListener {

    public ZmSingleCameraSubscribingView(Context context) {
        super(context);
    }

    public ZmSingleCameraSubscribingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSingleCameraSubscribingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ZmRenderUnitArea createRenderUnitArea(ZmRenderUnitArea renderUnitArea) {
        // Hands back the result of the given area's clone() rather than the argument itself.
        return renderUnitArea.clone();
    }

    @Override
    public void onMyVideoRotationChanged(int rotation) {
        if (mRenderingUnit instanceof ZmCameraSubscribingRenderUnit) {
            ((ZmCameraSubscribingRenderUnit)mRenderingUnit).onMyVideoRotationChanged(rotation);
        }
    }

    public void onStartRunning(String cameraId) {
        if (mRenderingUnit instanceof ZmCameraSubscribingRenderUnit) {
            ((ZmCameraSubscribingRenderUnit)mRenderingUnit).startRunning(cameraId);
        }
    }

    public void startRunning(String cameraId) {
        // The lambda captures cameraId, so the deferred start still receives it when it runs
        // later.
        runWhenRendererReady(() -> onStartRunning(cameraId));
    }
}

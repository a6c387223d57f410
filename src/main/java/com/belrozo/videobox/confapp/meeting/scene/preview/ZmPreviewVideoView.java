/*
 * A single-unit camera view whose only specialisation is its unit: when the base view creates its
 * units, it gets a preview unit sized to the view.
 */
package com.belrozo.videobox.confapp.meeting.scene.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleCameraSubscribingView;

/**
 * The render view of my camera's preview.
 */
public class ZmPreviewVideoView extends ZmSingleCameraSubscribingView {

    public ZmPreviewVideoView(Context context) {
        super(context);
    }

    public ZmPreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ZmBaseRenderUnit createRenderUnit(int viewWidth, int viewHeight) {
        // The width and height are the view's current size, passed through unchanged.
        return new ZmPreviewRenderUnit(viewWidth, viewHeight);
    }
}

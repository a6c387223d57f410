/*
 * Shows one user's video through a single-user subscribing view: the base class asks
 * createRenderUnit for a unit sized to the view and createRenderUnitArea for its area, and
 * setAspectMode waits for the renderer before touching that unit.
 */
package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;

/**
 * The render view of one user's video, as the video menu shows it.
 */
public class ZmUserVideoView extends ZmSingleUserSubscribingView {

    public ZmUserVideoView(Context context) {
        super(context);
    }

    public ZmUserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the video with that aspect mode, once the renderer is ready. */
    public void setAspectMode(final int aspectMode) {
        // The runnable runs only once the renderer is ready, and the unit may still be null then;
        // in that case the mode is dropped, not kept for later.
        runWhenRendererReady(new Runnable() {
            @Override
            public void run() {
                if (mRenderingUnit != null) {
                    mRenderingUnit.setAspectMode(aspectMode);
                }
            }
        });
    }

    @Override
    protected ZmBaseRenderUnit createRenderUnit(int viewWidth, int viewHeight) {
        // Built with the same arguments as the active speaker's view: true, 0, and the view's full
        // width and height.
        return new ZmUserVideoRenderUnit(true, 0, viewWidth, viewHeight);
    }

    @Override
    public ZmRenderUnitArea createRenderUnitArea(ZmRenderUnitArea renderUnitArea) {
        // Hands back a copy rather than the passed area itself, so the caller's object is not the
        // one the unit keeps.
        return renderUnitArea.clone();
    }
}

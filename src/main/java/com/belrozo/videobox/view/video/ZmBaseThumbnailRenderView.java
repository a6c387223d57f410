package com.belrozo.videobox.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;

/**
 * A small render view over the content: a user's video, or the content a user shares.
 */
public class ZmBaseThumbnailRenderView extends ZmSingleUserSubscribingView {
    /**
     * False by default, so a new view shows a user's video.
     */
    private boolean mShowShare = false;

    public ZmBaseThumbnailRenderView(Context context) {
        super(context);
    }

    public ZmBaseThumbnailRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowShare() {
        return mShowShare;
    }

    /** Shows a share rather than a video; takes effect on the next init. */
    public void setShowShare(boolean showShare) {
        mShowShare = showShare;
    }

    /** Moves the view by (x, y) from its place. */
    public void updatePosition(boolean animate, float x, float y) {
        // Only the translation changes, so the view's layout bounds stay where they were.
        if (animate) {
            // Animates from the current translation with the default duration.
            animate().translationX(x).translationY(y).start();
        } else {
            setTranslationX(x);
            setTranslationY(y);
        }
    }

    @Override
    protected ZmBaseRenderUnit createRenderUnit(int viewWidth, int viewHeight) {
        // Read only when a render unit is created, so setShowShare does not swap an existing unit.
        return mShowShare ? new ZmUserShareRenderUnit(false, 0, viewWidth, viewHeight)
                : new ZmUserVideoRenderUnit(false, 0, viewWidth, viewHeight);
    }

    @Override
    public ZmRenderUnitArea createRenderUnitArea(ZmRenderUnitArea renderUnitArea) {
        return renderUnitArea.clone();
    }
}

package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.ui.dialog.VideoMenuFragment;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;

import us.zoom.androidlib.util.ZmGestureDetector;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.VideoStatusRefreshable;

/**
 * The render view of the active speaker's video. A tap goes to its click listener; a double tap on
 * the user goes to a video click listener, a swipe to the left shows the gallery, and a long press
 * opens the user's video menu.
 */
public class ZmActiveUserVideoView extends ZmSingleUserSubscribingView implements VideoStatusRefreshable {

    /** A tap on the video; true when handled. */
    public interface IOnClickListener {
        boolean onClick(float x, float y);
    }

    /** A tap, or a double tap on the user shown. */
    public interface OnVideoClickListener extends IOnClickListener {
        void onDoubleClickUser(int operationType, long userId);
    }

    /**
     * May hold a plain IOnClickListener or an OnVideoClickListener. Only the latter is told of
     * double taps.
     */
    private IOnClickListener mListener;
    private final ZmGestureDetector mGestureDetector;

    public ZmActiveUserVideoView(Context context) {
        this(context, null);
    }

    public ZmActiveUserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new ZmGestureDetector(context);
        // The gesture listener is set once, here. Taps, double taps, drags and long presses all go
        // through it, not through the View click listeners.
        mGestureDetector.setOnGestureListener(new ZmGestureDetector.SimpleZmOnGestureListener() {
            @Override
            public void onClick(float x, float y) {
                if (mListener != null) {
                    // The listener's boolean result is not used here.
                    mListener.onClick(x, y);
                }
            }

            @Override
            public void onDoubleClick(float x, float y) {
                // A plain IOnClickListener gets no double tap. The operation type passed is always
                // 0.
                if (mListener instanceof OnVideoClickListener) {
                    ((OnVideoClickListener) mListener).onDoubleClickUser(0, getUserId());
                }
            }

            /** A swipe to the left shows the gallery in the content the view is in. */
            @Override
            public void onDragFinished(float velocityX, float velocityY) {
                FragmentActivity activity = ZmUIUtils.getActivityFromView(ZmActiveUserVideoView.this);
                // Only a leftward swipe that is more horizontal than vertical counts. For example,
                // velocityX -800 with velocityY 300 shows the gallery, while -200 with 500 does
                // nothing.
                if (activity == null || velocityX >= 0 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return;
                }
                // The nearest ZmMainContentLayout above the view shows the gallery. With none in
                // the chain, the swipe does nothing.
                for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                    if (parent instanceof ZmMainContentLayout) {
                        ((ZmMainContentLayout) parent).showGallery(activity);
                        return;
                    }
                }
            }

            /** A long press opens the video menu of the user shown. */
            @Override
            public void onLongClick(float x, float y) {
                FragmentActivity activity = ZmUIUtils.getActivityFromView(ZmActiveUserVideoView.this);
                if (activity != null) {
                    VideoMenuFragment.show(activity, getConfInstType(), getUserId());
                }
            }
        });
    }

    public void setOnClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees the event first. The default handling runs only when the
        // detector does not consume it.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected ZmBaseRenderUnit createRenderUnit(int viewWidth, int viewHeight) {
        return new ZmUserVideoRenderUnit(true, 0, viewWidth, viewHeight);
    }

    @Override
    public ZmRenderUnitArea createRenderUnitArea(ZmRenderUnitArea renderUnitArea) {
        // Returns a clone of the area it is given, not the given object.
        return renderUnitArea.clone();
    }

    /** Shows the user's video again, as its status changed. */
    @Override
    public void refreshVideoStatus() {
        // There is no rendering unit before the renderer has made one, and then nothing is
        // refreshed.
        if (getRenderingUnit() != null) {
            getRenderingUnit().updateUnit();
        }
    }
}

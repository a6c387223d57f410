package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;

/**
 * A view that the meeting's renderer draws into. Once inited and laid out (its renderer is then
 * ready), it makes its render units; work that needs the renderer waits until then. A backsplash
 * picture can be shown behind the units.
 */
public abstract class ZmAbsRenderView extends FrameLayout {

    private VideoRenderer.Type mType;
    private boolean mInited = false;
    /**
     * The state goes from not inited, to inited, to renderer ready. release() resets it to not
     * inited.
     */
    private boolean mRendererReady = false;
    private final ArrayList<Runnable> mPendingRunnables = new ArrayList<>();
    private ZmBacksplashView mBacksplashView;

    public ZmAbsRenderView(Context context) {
        super(context);
    }

    public ZmAbsRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmAbsRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context, VideoRenderer.Type type, boolean transparent) {
        init(context, type, transparent, false);
    }

    /**
     * Prepares the view for its renderer of that type; the renderer is ready once the view has a
     * size.
     */
    public void init(Context context, VideoRenderer.Type type, boolean transparent, boolean onTop) {
        mType = type;
        mInited = true;
        // A view that already has a size gets no onSizeChanged, so readiness is started here.
        // Otherwise onSizeChanged starts it.
        if (getWidth() > 0 && getHeight() > 0) {
            // Posted, so what the caller sets right after init (a thumbnail's share mode) is
            // used by the units.
            post(this::onRendererReady);
        }
    }

    public boolean needInit() {
        return !mInited;
    }

    public VideoRenderer.Type getType() {
        return mType;
    }

    /** Runs the work once the renderer is ready, at once if it is. */
    public void runWhenRendererReady(Runnable runnable) {
        // Runs on the caller's thread if the renderer is ready. Queued work is dropped by
        // release().
        if (mRendererReady) {
            runnable.run();
        } else {
            mPendingRunnables.add(runnable);
        }
    }

    /**
     * Takes the room it is given, as the renderer's surface does; the unit covers follow the units'
     * areas and do not size the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST, and the minimum only for
        // UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child still sizes itself by its own layout params within the view's size, so covers
        // take their unit's area.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size is ignored, so units are never made in an empty area.
        if (!mInited || w == 0 || h == 0) {
            return;
        }
        // Posted: the units add their covers, which cannot be laid out in this layout pass.
        post(mRendererReady ? this::updateLayout : this::onRendererReady);
    }

    private void onRendererReady() {
        // Both the post from init and the one from onSizeChanged may run, and the second returns
        // here. A post that arrives after release() also does nothing.
        if (mRendererReady || !mInited) {
            return;
        }
        // Set before the units are made, so runWhenRendererReady called from onCreateRenderUnits
        // runs at once, ahead of the queued work.
        mRendererReady = true;
        onCreateRenderUnits(new ZmRenderUnitArea(0, 0, getWidth(), getHeight()));
        // The list is copied so that a runnable calling release(), which clears the list, does not
        // break the loop.
        ArrayList<Runnable> pending = new ArrayList<>(mPendingRunnables);
        mPendingRunnables.clear();
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    /** Makes the units in the view's area. */
    protected abstract void onCreateRenderUnits(ZmRenderUnitArea viewArea);

    /** Lays the units out again in the view's area. */
    protected abstract void onUpdateRenderUnits(ZmRenderUnitArea viewArea);

    /** Releases the units. */
    protected abstract void onReleaseRenderUnits();

    public void updateLayout() {
        // Does nothing before the renderer is ready.
        if (mRendererReady) {
            onUpdateRenderUnits(new ZmRenderUnitArea(0, 0, getWidth(), getHeight()));
        }
    }

    /** Releases the units and the renderer; the view must be inited again. */
    public void release() {
        // Units are released only if they were made.
        if (mRendererReady) {
            onReleaseRenderUnits();
        }
        mRendererReady = false;
        mInited = false;
        mPendingRunnables.clear();
    }

    /** Rounds the view's corners to that radius, in pixels. */
    public void setRoundRadius(int radius) {
        us.zoom.androidlib.utils.ZmUIUtils.setRoundCorner(this, radius);
    }

    /** Shows the picture at that path behind the units. */
    public void setBacksplash(String path) {
        // Null or empty hides the picture but keeps the view for reuse.
        if (path == null || path.isEmpty()) {
            if (mBacksplashView != null) {
                mBacksplashView.clearSplash();
            }
            return;
        }
        if (mBacksplashView == null) {
            mBacksplashView = new ZmBacksplashView(getContext());
            // Index 0 keeps the picture behind the units' covers.
            addView(mBacksplashView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mBacksplashView.setSplash(path);
    }
}

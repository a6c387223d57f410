/*
 * Shows a splash image loaded with Glide, scaled to cover the view from its top-left corner, and
 * reloads it whenever the view's size changes. setSplash stores the path and registers a
 * global-layout listener. That listener compares the new width and height with the cached ones
 * and, on a change, calls reloadSplash, which runs setSplash again with force set.
 * StartCropHandler sets the scale matrix once the image is ready. clearSplash removes the
 * listener, clears the Glide request and resets the state, so a later non-forced setSplash is no
 * longer skipped.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.belrozo.videobox.VideoBoxApplication;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import us.zoom.androidlib.utils.ZmUIUtils;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.target.Target;

public class ZmBacksplashView extends ImageView {
    private static final String TAG = "ZmBacksplashView";
    /**
     * Computed once when the class loads, from the application instance. It is passed to Glide's
     * override, which bounds the decoded image to this size in both dimensions.
     */
    private static final int SCREEN_SIZE = ZmUIUtils.getMinScreenSize(VideoBoxApplication.getNonNullInstance());

    /**
     * Last size seen by the layout listener. Both start at 0, so the first layout with a real size
     * counts as a change and triggers a reload.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Non-null only while the listener is registered. observeSize and stopObserveSize use it as a
     * guard, so at most one listener is ever added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    /**
     * Once true, non-forced setSplash calls are ignored. mSplashPath keeps the path for reloads,
     * and clearSplash resets both.
     */
    private boolean mHasSplash = false;
    private String mSplashPath = "";

    public ZmBacksplashView(Context context) {
        super(context);
    }

    public ZmBacksplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmBacksplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZmBacksplashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void observeSize() {
        if (mLayoutListener != null) {
            return;
        }

        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cache is updated before the comparison, so later layout passes at the same
                // size do not reload again.
                int oldWidth = mWidth;
                int oldHeight = mHeight;
                mWidth = getWidth();
                mHeight = getHeight();

                if (oldWidth != mWidth || oldHeight != mHeight) {
                    reloadSplash();
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private void reloadSplash() {
        // Forcing bypasses the mHasSplash check. If clearSplash has emptied the path, setSplash
        // returns without loading anything.
        setSplash(mSplashPath, true);
    }

    private void stopObserveSize() {
        if (mLayoutListener == null) {
            return;
        }

        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mLayoutListener = null;
    }

    public void clearSplash() {
        stopObserveSize();
        Glide.with(this).clear(this);
        mHasSplash = false;
        mSplashPath = "";
        setImageDrawable(null);
    }

    public void setSplash(String splashPath) {
        setSplash(splashPath, false);
    }

    public void setSplash(String splashPath, boolean force) {
        // An empty path returns early and leaves the current splash and listener as they are. A
        // null path throws here.
        if (splashPath.isEmpty()) {
            return;
        }

        // Without force, a second call is ignored even when it passes a different path. To replace
        // the image, call clearSplash first or pass force.
        if (!force && mHasSplash) {
            return;
        }

        mHasSplash = true;
        mSplashPath = splashPath;
        setBackgroundColor(Color.TRANSPARENT);
        // observeSize returns early when a listener already exists, so the reloads it triggers do
        // not stack listeners.
        observeSize();

        Glide.with(this).load(splashPath).override(SCREEN_SIZE).listener(new StartCropHandler())
                .into(this);
    }


    // Scales the loaded image so it covers the view, anchored at the top-left corner.
    private static class StartCropHandler implements RequestListener<Drawable> {

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide's default behaviour.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Only targets that wrap a view are adjusted. Any other target keeps its default
            // scaling.
            if (target instanceof ViewTarget) {
                ImageView imageView = (ImageView) ((ViewTarget) target).getView();
                Matrix matrix = new Matrix();
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();

                // Padding is subtracted, so the image covers the content area rather than the full
                // view bounds.
                int availableWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                int availableHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

                final float scale;
                // Compares aspect ratios by cross-multiplying instead of dividing. Example: a
                // 400x200 image in a 100x100 area gives 40000 > 20000, so scale = 100/200 = 0.5.
                // The image becomes 200x100: its height fills the area and the extra width runs
                // off the right edge. Before the first layout the available size is 0, which gives
                // scale 0; the size listener's reload after layout computes it again.
                if (width * availableHeight > availableWidth * height) {
                    scale = availableHeight * 1.0f / height;
                } else {
                    scale = availableWidth * 1.0f / width;
                }

                matrix.setScale(scale, scale);
                // The matrix holds only a scale and no translation, which is what pins the image
                // to the top-left corner.
                imageView.setScaleType(ScaleType.MATRIX);
                imageView.setImageMatrix(matrix);
            }
            // Returning false lets Glide still set the drawable on the view, where the matrix set
            // above applies to it.
            return false;
        }

    }

}

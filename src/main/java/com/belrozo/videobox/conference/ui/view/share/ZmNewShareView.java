/*
 * Keeps a frame over the shared content visible only while two flags allow it: running, set by
 * resume and cleared by pause or stop, and pip mode. initView must run first so refreshForPipMode
 * can ask the activity about picture-in-picture.
 */
package com.belrozo.videobox.conference.ui.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * The share view over the shared content: shown while it runs (resumed), hidden when paused or
 * stopped.
 */
public class ZmNewShareView extends FrameLayout {
    private boolean mPipMode = false;
    private boolean mRunning = false;
    private FragmentActivity mActivity;

    public ZmNewShareView(Context context) {
        super(context);
    }

    public ZmNewShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(boolean pipMode, FragmentActivity activity, LifecycleOwner owner) {
        mPipMode = pipMode;
        mActivity = activity;
    }

    public void resume() {
        mRunning = true;
        // While in pip mode the view stays gone even though it runs.
        setVisibility(mPipMode ? View.GONE : View.VISIBLE);
    }

    public void pause() {
        mRunning = false;
        setVisibility(View.GONE);
    }

    public void stop() {
        pause();
    }

    public void destroy() {
        removeAllViews();
    }

    /** The view hides in picture-in-picture. */
    public void refreshForPipMode() {
        // With no activity from initView, pip mode counts as off. Only a running view is re-shown,
        // so a paused view stays gone.
        mPipMode = mActivity != null && mActivity.isInPictureInPictureMode();
        if (mRunning) {
            resume();
        }
    }
}

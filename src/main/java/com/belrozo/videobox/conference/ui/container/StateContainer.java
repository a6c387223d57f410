package com.belrozo.videobox.conference.ui.container;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.proguard.Paddings;

/**
 * The panel that tells the meeting's state (preparing, waiting for the host, connecting, ...),
 * one at a time over the root layout.
 */
public class StateContainer {
    private View mStatePanel;
    private int mStateLayout = -1;
    private Paddings mPaddings;

    /**
     * Shows the panel of the layout, replacing the one shown; -1 shows none.
     */
    public void showStateLayout(Activity activity, ViewGroup root, int stateLayout) {
        // The same layout still attached to the same root is kept as it is. A panel detached or
        // moved to another root is rebuilt.
        if (stateLayout == mStateLayout && mStatePanel != null && mStatePanel.getParent() == root) {
            return;
        }
        if (mStatePanel != null && mStatePanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) mStatePanel.getParent()).removeView(mStatePanel);
        }
        mStatePanel = null;
        // The layout is recorded even for -1, so asking for -1 again is a no-op.
        mStateLayout = stateLayout;
        if (stateLayout == -1) {
            return;
        }
        mStatePanel = LayoutInflater.from(activity).inflate(stateLayout, root, false);
        root.addView(mStatePanel);
        // Paddings set before any panel existed are applied here, after the panel is added.
        applyPaddings();
    }

    /**
     * Paddings may be set at any time. They reach the panel shown now, or the next one made.
     */
    public void setPaddings(Paddings paddings) {
        mPaddings = paddings;
        applyPaddings();
    }

    /**
     * The panel of a stopped screen is laid out again with the current paddings when shown, or
     * removed when none is asked for: no layout has the id 0.
     */
    public void onActivityStop() {
        mStateLayout = 0;
    }

    private void applyPaddings() {
        // Until both a panel and paddings exist, nothing is applied.
        if (mStatePanel != null && mPaddings != null) {
            mStatePanel.setPadding(mPaddings.left, mPaddings.top, mPaddings.right, mPaddings.bottom);
        }
    }
}

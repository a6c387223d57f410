package com.belrozo.videobox.conference.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.fragment.main.ActiveUserVideoFragment;
import com.belrozo.videobox.conference.ui.fragment.main.UserShareFragment;

/**
 * The conference screen's content: the meeting's video and share views, in its fragment.
 */
public class ZmMainContentLayout extends FrameLayout {

    public ZmMainContentLayout(Context context) {
        super(context);
    }

    public ZmMainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the meeting's views: the shared content while someone shares, else the
     * active speaker.
     */
    public void showContent(boolean show) {
        if (show) {
            showScene();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showScene() {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        boolean sharing = ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0;
        Class<? extends Fragment> scene = sharing ? UserShareFragment.class : ActiveUserVideoFragment.class;
        Fragment shown = fragmentManager.findFragmentById(getId());
        if (shown == null || shown.getClass() != scene) {
            fragmentManager.beginTransaction()
                    .replace(getId(), sharing ? UserShareFragment.newInstance() : ActiveUserVideoFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /** True when the content asked for this permission and took its result. */
    public boolean handleRequestPermissionResult(int requestCode, String permission, int grantResult) {
        return false;
    }

    /** True when the content started the activity for this result and took it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

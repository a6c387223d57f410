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
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;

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
     * gallery when it was chosen, or the active speaker.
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
        FragmentActivity activity = (FragmentActivity) getContext();
        boolean sharing = ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0;
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(getId());
        if (sharing) {
            showFragment(activity, UserShareFragment.class);
        } else if (!(shown instanceof UserVideoGalleryFragment)) {
            showFragment(activity, ActiveUserVideoFragment.class);
        }
    }

    /** Shows the gallery of the meeting's videos, until someone shares. */
    public void showGallery(FragmentActivity activity) {
        showFragment(activity, UserVideoGalleryFragment.class);
    }

    private void showFragment(FragmentActivity activity, Class<? extends Fragment> scene) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(getId());
        if (shown == null || shown.getClass() != scene) {
            try {
                fragmentManager.beginTransaction()
                        .replace(getId(), scene.newInstance(), scene.getSimpleName())
                        .commitAllowingStateLoss();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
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

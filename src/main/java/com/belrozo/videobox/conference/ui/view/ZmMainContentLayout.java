package com.belrozo.videobox.conference.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;

/**
 * The conference screen's content: the meeting's video and share views.
 */
public class ZmMainContentLayout extends FrameLayout {

    public ZmMainContentLayout(Context context) {
        super(context);
    }

    public ZmMainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the meeting's views. */
    public void showContent(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the gallery of the meeting's videos in place of the content's other views. */
    public void showGallery(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(UserVideoGalleryFragment.TAG) == null) {
            fragmentManager.beginTransaction()
                    .replace(getId(), new UserVideoGalleryFragment(), UserVideoGalleryFragment.TAG)
                    .commit();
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

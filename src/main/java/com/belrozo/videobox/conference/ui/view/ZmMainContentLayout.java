package com.belrozo.videobox.conference.ui.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.fragment.main.ActiveUserVideoFragment;
import com.belrozo.videobox.conference.ui.fragment.main.UserShareFragment;
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.utils.meeting.GalleryPageUtils;

import us.zoom.androidlib.app.ZmMvvmViewPageFragment;

/**
 * The conference screen's content: the meeting's video and share views, in its fragment. A swipe
 * on the active speaker's view shows the gallery.
 */
public class ZmMainContentLayout extends FrameLayout {

    public ZmMainContentLayout(Context context) {
        super(context);
    }

    public ZmMainContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page that resumes with the screen while the content is hidden pauses again at once. */
    private final LifecycleEventObserver mHiddenPageStopper = new LifecycleEventObserver() {
        // Resuming the activity would also resume the page. While the content is hidden, the page
        // is stopped again straight away.
        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // The cast holds: this observer is only added after showContent found a page, which
            // needs a FragmentActivity context.
            Fragment page = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(getId());
            if (event == Lifecycle.Event.ON_RESUME && getVisibility() != View.VISIBLE && page instanceof ZmMvvmViewPageFragment) {
                ((ZmMvvmViewPageFragment) page).performStop();
            }
        }
    };

    /**
     * Shows or hides the meeting's views: the shared content while someone shares, else the
     * gallery when it was chosen, or the active speaker. The page shown really pauses while hidden
     * and resumes when shown again.
     */
    public void showContent(boolean show) {
        // The scene is chosen before the content becomes visible.
        if (show) {
            showScene();
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
        Fragment page = getContext() instanceof FragmentActivity
                ? ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(getId()) : null;
        // Null before the page's view exists or after it is destroyed; then no observer is added.
        LifecycleOwner pageView = page == null ? null : page.getViewLifecycleOwnerLiveData().getValue();
        if (pageView != null) {
            // LifecycleRegistry ignores an observer it already holds, so repeated calls add it
            // once.
            pageView.getLifecycle().addObserver(mHiddenPageStopper);
        }
        // Only a page that is already resumed is toggled. A page not yet resumed follows its
        // normal lifecycle, and the observer above stops it if hidden.
        if (page instanceof ZmMvvmViewPageFragment && page.isResumed()) {
            if (show) {
                ((ZmMvvmViewPageFragment) page).performResume();
            } else {
                ((ZmMvvmViewPageFragment) page).performStop();
            }
        }
    }

    private void showScene() {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        // A share user id of 0 means nobody is sharing.
        boolean sharing = ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0;
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(getId());
        // A share always wins. The gallery stays only if it is already shown; otherwise the active
        // speaker is shown.
        if (sharing) {
            showFragment(activity, UserShareFragment.class);
        } else if (!(shown instanceof UserVideoGalleryFragment)) {
            showFragment(activity, ActiveUserVideoFragment.class);
        } else {
            showGallery(activity);
        }
    }

    /**
     * Shows the gallery of the meeting's videos, until someone shares; a gallery of another mode
     * than the meeting's is made again.
     */
    public void showGallery(FragmentActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(getId());
        // A gallery whose mode differs from the meeting's is replaced by a new one, which reads
        // the current mode when it is built.
        if (shown instanceof UserVideoGalleryFragment
                && ((UserVideoGalleryFragment) shown).getGalleryMode() != GalleryPageUtils.getGalleryMode()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(getId(), new UserVideoGalleryFragment(), UserVideoGalleryFragment.TAG)
                    .commitAllowingStateLoss();
            return;
        }
        showFragment(activity, UserVideoGalleryFragment.class);
    }

    private void showFragment(FragmentActivity activity, Class<? extends Fragment> scene) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(getId());
        // When the same class is already shown, nothing changes and the fragment keeps its state.
        if (shown == null || shown.getClass() != scene) {
            try {
                // commitAllowingStateLoss lets this run after the state was saved; the change is
                // then lost on restore instead of throwing.
                fragmentManager.beginTransaction()
                        .replace(getId(), scene.newInstance(), scene.getSimpleName())
                        .commitAllowingStateLoss();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * True when the content asked for this permission and took its result: the camera, asked for
     * when my video failed without it, starts my video once granted.
     */
    public boolean handleRequestPermissionResult(int requestCode, String permission, int grantResult) {
        // Other request codes are left for the other handlers.
        if (requestCode != PipVideoViewModel.REQUEST_CAMERA_PERMISSION || !(getContext() instanceof FragmentActivity)) {
            return false;
        }
        PipVideoViewModel videoModel = (PipVideoViewModel) ConfViewModelProvider.getInstance()
                .getViewModel((FragmentActivity) getContext(), ShareViewModel.class.getName());
        // A denied camera, or a different permission, starts nothing, but the result still counts
        // as handled.
        if (videoModel != null && Manifest.permission.CAMERA.equals(permission) && grantResult == PackageManager.PERMISSION_GRANTED) {
            videoModel.startVideo(false);
        }
        return true;
    }

    /** True when the content started the activity for this result and took it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false: the content starts no activity for a result.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}

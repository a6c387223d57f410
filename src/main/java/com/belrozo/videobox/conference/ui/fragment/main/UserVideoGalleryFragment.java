/*
 * Shows the meeting's video tiles in a gallery view built in code and keeps it in step through
 * three helpers chosen by mode. A content UI and a page UI call back into this fragment, and a
 * render-view handler binds to live data. The mode is read once when the fragment is made and
 * stays fixed for its life, so a new mode needs a new fragment. Setup runs in onViewCreated,
 * binding in onResume, unbinding in onPause, and teardown in onDestroyView, largely in reverse of
 * setup.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.RenderViewHandler;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.UserVideoGalleryProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.UserVideoRenderViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.ImmersiveGalleryContentUI;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.ImmersiveGalleryViewPagerUI;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.NormalGalleryContentUI;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.NormalGalleryViewPagerUI;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.SpotlightGalleryContentUI;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.SpotlightGalleryViewPagerUI;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;
import com.belrozo.videobox.utils.meeting.GalleryPageUtils;
import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.proguard.GalleryContentCallback;
import us.zoom.proguard.GalleryContentUI;
import us.zoom.proguard.GalleryViewPagerCallback;
import us.zoom.proguard.GalleryViewPagerUI;
import us.zoom.proguard.UserVideoGalleryUiProxy;

/**
 * The gallery view of the conference screen: the meeting's users' videos, kept in step with the
 * meeting's events by the content and page UIs of the gallery's mode (normal, immersive or
 * spotlight, as the meeting was when the gallery was made) and, while the screen is resumed, by
 * the gallery proxy (the render-view proxy in the immersive and spotlight modes, which show no
 * backsplash).
 */
public class UserVideoGalleryFragment extends Fragment implements GalleryContentCallback, GalleryViewPagerCallback {
    /**
     * Used as the handler's tag, and by the content layout as the fragment tag when it replaces a
     * gallery.
     */
    public static final String TAG = "UserVideoGalleryFragment";

    /**
     * Must stay declared above the three fields below: their initializers read it by simple name,
     * which Java allows only after its declaration.
     */
    private final int mGalleryMode = GalleryPageUtils.getGalleryMode();
    private ZmUserVideoGalleryView mGalleryView;
    /**
     * Normal mode gets the gallery proxy; immersive, spotlight and any other mode value get the
     * render-view proxy.
     */
    private final RenderViewHandler<ZmUserVideoGalleryView> mGalleryProxy = mGalleryMode == GalleryPageUtils.MODE_NORMAL
            ? new UserVideoGalleryProxy<>(TAG) : new UserVideoRenderViewProxy<>(TAG);
    /**
     * Immersive and spotlight have their own content UI; every other mode value, normal included,
     * falls back to the normal one.
     */
    private final GalleryContentUI mContentUI = mGalleryMode == GalleryPageUtils.MODE_IMMERSIVE ? new ImmersiveGalleryContentUI()
            : mGalleryMode == GalleryPageUtils.MODE_SPOTLIGHT ? new SpotlightGalleryContentUI() : new NormalGalleryContentUI();
    /**
     * Chosen the same way as the content UI, so the two always share one mode.
     */
    private final GalleryViewPagerUI mViewPagerUI = mGalleryMode == GalleryPageUtils.MODE_IMMERSIVE ? new ImmersiveGalleryViewPagerUI()
            : mGalleryMode == GalleryPageUtils.MODE_SPOTLIGHT ? new SpotlightGalleryViewPagerUI() : new NormalGalleryViewPagerUI();

    /**
     * Lets the container compare this gallery's fixed mode with the meeting's current one.
     */
    public int getGalleryMode() {
        return mGalleryMode;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code from the inflater's context rather than inflated; the field is set here
        // and every later step uses it.
        mGalleryView = new ZmUserVideoGalleryView(inflater.getContext());
        return mGalleryView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialized before the handler attaches to it and before any callback can reach it.
        mGalleryView.init(requireContext(), VideoRenderer.Type.BaseVideo, true);
        mGalleryProxy.attachRenderView(mGalleryView);
        // Each callback is set before its observers register, so no event from them finds the
        // callback unset.
        mContentUI.setContentCallback(this);
        mContentUI.registerObservers(this);
        mViewPagerUI.setViewPagerCallback(this);
        mViewPagerUI.registerObservers(this);
        // Seeds the page count from the fixed mode before any callback arrives; later counts come
        // from the page UI or from onVisibilityChanged.
        onPageCountChanged(GalleryPageUtils.getPageCount(mGalleryMode));
        if (mGalleryMode == GalleryPageUtils.MODE_NORMAL) {
            mGalleryView.setBacksplash(BacksplashUtils.getBacksplash());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding uses the view lifecycle owner, which exists from onCreateView to onDestroyView,
        // so it is valid here and ends with the view.
        mGalleryProxy.bind(requireActivity(), getViewLifecycleOwner());
        ((UserVideoGalleryUiProxy) mGalleryProxy).updateSubscription();
    }

    @Override
    public void onPause() {
        // Live data is cleared before the base pause, undoing the bind in onResume; each resume
        // binds again.
        mGalleryProxy.clearLiveData();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Callbacks are cleared first so no content or page event reaches the view after it is
        // released.
        mContentUI.clearCallbacks();
        mViewPagerUI.clearCallbacks();
        mGalleryView.release();
        mGalleryProxy.detachRenderView();
        super.onDestroyView();
    }

    /**
     * The gallery shows while the meeting has users, one tile each, on the pages they fill (the
     * spotlight's pager tells no count of its own).
     */
    @Override
    public void onVisibilityChanged() {
        // The count follows the content UI's current gallery type, not the mode fixed at creation;
        // a count of 0, for example, hides the gallery and also sets 0 pages.
        int pageCount = GalleryPageUtils.getPageCount(mContentUI.getGalleryType());
        mGalleryView.setVisibility(pageCount > 0 ? View.VISIBLE : View.GONE);
        onPageCountChanged(pageCount);
        ((UserVideoGalleryUiProxy) mGalleryProxy).updateSubscription();
    }

    /**
     * Only the subscriptions are refreshed; visibility and page count stay as they are.
     */
    @Override
    public void onContentChanged() {
        ((UserVideoGalleryUiProxy) mGalleryProxy).updateSubscription();
    }

    /**
     * Reached both from the page UI's callback and from this fragment's own counts; the value goes
     * to the view unchanged.
     */
    @Override
    public void onPageCountChanged(int pageCount) {
        mGalleryView.setPageCount(pageCount);
    }
}

package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.UserVideoGalleryProxy;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.NormalGalleryContentUI;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.NormalGalleryViewPagerUI;
import com.belrozo.videobox.utils.meeting.GalleryPageUtils;
import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.proguard.GalleryContentCallback;
import us.zoom.proguard.GalleryContentUI;
import us.zoom.proguard.GalleryViewPagerCallback;
import us.zoom.proguard.GalleryViewPagerUI;

/**
 * The gallery view of the conference screen: the meeting's users' videos, kept in step with the
 * meeting's events by the normal gallery's content and page UIs and by the gallery proxy while
 * the screen is resumed.
 */
public class UserVideoGalleryFragment extends Fragment implements GalleryContentCallback, GalleryViewPagerCallback {
    public static final String TAG = "UserVideoGalleryFragment";

    private ZmUserVideoGalleryView mGalleryView;
    private final UserVideoGalleryProxy<ZmUserVideoGalleryView> mGalleryProxy = new UserVideoGalleryProxy<>(TAG);
    private final GalleryContentUI mContentUI = new NormalGalleryContentUI();
    private final GalleryViewPagerUI mViewPagerUI = new NormalGalleryViewPagerUI();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mGalleryView = new ZmUserVideoGalleryView(inflater.getContext());
        return mGalleryView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGalleryView.init(requireContext(), VideoRenderer.Type.BaseVideo, true);
        mGalleryProxy.attachRenderView(mGalleryView);
        mContentUI.setContentCallback(this);
        mContentUI.registerObservers(this);
        mViewPagerUI.setViewPagerCallback(this);
        mViewPagerUI.registerObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mGalleryProxy.bind(requireActivity(), getViewLifecycleOwner());
        mGalleryProxy.updateSubscription();
    }

    @Override
    public void onPause() {
        mGalleryProxy.clearLiveData();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mContentUI.clearCallbacks();
        mViewPagerUI.clearCallbacks();
        mGalleryView.release();
        mGalleryProxy.detachRenderView();
        super.onDestroyView();
    }

    /** The gallery shows while the meeting has users, one tile each. */
    @Override
    public void onVisibilityChanged() {
        mGalleryView.setVisibility(GalleryPageUtils.getPageCount(mContentUI.getGalleryType()) > 0 ? View.VISIBLE : View.GONE);
        mGalleryProxy.updateSubscription();
    }

    @Override
    public void onContentChanged() {
        mGalleryProxy.updateSubscription();
    }

    @Override
    public void onPageCountChanged(int pageCount) {
        mGalleryView.setPageCount(pageCount);
    }
}

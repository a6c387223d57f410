/*
 * Keeps a gallery ViewPager's page count in step with conference events. Observers registered on a
 * ConfLiveDataHub call updatePageCount, which asks GalleryPageUtils for the count for this view
 * mode and notifies the GalleryViewPagerCallback only when the count differs from the last one
 * reported. The base class listens only to user UI events; subclasses add mode-specific commands
 * in their registerObservers overrides.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.utils.meeting.GalleryPageUtils;

import java.util.HashMap;
import java.util.Objects;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.GalleryViewPagerCallback;
import us.zoom.proguard.GalleryViewPagerUI;

abstract class AbstractGalleryViewPagerUI implements GalleryViewPagerUI {
    protected GalleryViewPagerCallback mViewPagerCallback;
    protected ConfLiveDataHub mGalleryViewPagerConfLiveDataImpl = new ConfLiveDataHub();
    /**
     * The sentinel -1 means "nothing reported yet". It makes the first real count, even 0, differ
     * and get reported.
     */
    protected int mCurrentPageCount = -1;
    private final int mGalleryViewType;

    protected AbstractGalleryViewPagerUI(int galleryViewType) {
        this.mGalleryViewType = galleryViewType;
    }

    @Override // us.zoom.proguard.GalleryViewPagerUI
    public void registerObservers(Fragment fragment) {
        observeConfLiveData(fragment);
    }

    @Override // us.zoom.proguard.GalleryViewPagerUI
    public int getGalleryViewMode() {
        return this.mGalleryViewType;
    }

    /**
     * Example: starting from -1, a count of 2 is sent and stored. A later count of 2 is skipped,
     * and a count of 3 is sent and stored.
     */
    protected void updatePageCount() {
        int pageCount = GalleryPageUtils.getPageCount(getGalleryViewMode());
        if (pageCount != this.mCurrentPageCount) {
            if (this.mViewPagerCallback != null) {
                this.mViewPagerCallback.onPageCountChanged(pageCount);
                // The count is stored only after a callback received it. If the callback is null,
                // the field keeps its old value, so the same count is reported once a callback is
                // set.
                this.mCurrentPageCount = pageCount;
            }
        }
    }

    @Override
    public String toString() {
        return "ZmBaseGalleryViewPagerUI{mConfLiveDataImpl=" + this.mGalleryViewPagerConfLiveDataImpl + ", mGalleryViewPagerUICallback=" + this.mViewPagerCallback + ", mCurrentPageCount=" + this.mCurrentPageCount + ", mGalleryViewMode=" + this.mGalleryViewType + '}';
    }

    /**
     * Removes the observers and resets the count to -1 but keeps mViewPagerCallback, so the next
     * updatePageCount reports whatever count it computes.
     */
    @Override // us.zoom.proguard.GalleryViewPagerUI
    public void clearCallbacks() {
        this.mGalleryViewPagerConfLiveDataImpl.clear();
        this.mCurrentPageCount = -1;
    }

    protected void observeConfLiveData(Fragment fragment) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        observers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(UserUiEvent userUiEvent) {
                // A null event throws a NullPointerException here. Events that carry eventData
                // leave the page count untouched.
                Objects.requireNonNull(userUiEvent, "ON_USER_UI_EVENTS");
                if (userUiEvent.getEventData() == null) {
                    AbstractGalleryViewPagerUI.this.updatePageCount();
                }
            }
        });
        this.mGalleryViewPagerConfLiveDataImpl.addConfLiveDataObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    @Override // us.zoom.proguard.GalleryViewPagerUI
    public void setViewPagerCallback(GalleryViewPagerCallback galleryViewPagerCallback) {
        this.mViewPagerCallback = galleryViewPagerCallback;
    }
}

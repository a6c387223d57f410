/*
 * Normal gallery pager of mode 1. It recomputes the page count on user UI events, on the
 * show/hide-myself UI command and on conference command 5.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;
import java.util.Objects;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.RenderUserListEvent;

public class NormalGalleryViewPagerUI extends AbstractGalleryViewPagerUI {
    public NormalGalleryViewPagerUI() {
        super(1);
    }

    /**
     * The show/hide command value is ignored. Any emission leads to a page-count check.
     */
    private void observeShowHideCmd(Fragment fragment) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        observers.put(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                NormalGalleryViewPagerUI.this.updatePageCount();
            }
        });
        this.mGalleryViewPagerConfLiveDataImpl.addConfUICmdObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    private void observeVideoStatusCmd(Fragment fragment) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(5, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent renderUserListEvent) {
                // A null event throws a NullPointerException before the page count is checked. The
                // event's contents are not read.
                Objects.requireNonNull(renderUserListEvent, "CMD_VIDEO_STATUS");
                NormalGalleryViewPagerUI.this.updatePageCount();
            }
        });
        this.mGalleryViewPagerConfLiveDataImpl.addConfCmdObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), sparseArray);
    }

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryViewPagerUI, us.zoom.proguard.GalleryViewPagerUI
    public void registerObservers(Fragment fragment) {
        // Registers the base ON_USER_UI_EVENTS observer before the normal-mode observers.
        super.registerObservers(fragment);
        observeVideoStatusCmd(fragment);
        observeShowHideCmd(fragment);
        observeVideoStatusCmd(fragment);
    }
}

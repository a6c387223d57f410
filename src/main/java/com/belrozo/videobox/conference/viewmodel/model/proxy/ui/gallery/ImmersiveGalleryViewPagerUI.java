/*
 * Immersive gallery pager of mode 2. On top of the base user-event observer, it recomputes the
 * page count whenever either immersive-mode command is emitted.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmUIUtils;

public class ImmersiveGalleryViewPagerUI extends AbstractGalleryViewPagerUI {
    public ImmersiveGalleryViewPagerUI() {
        super(2);
    }

    private void observeImmersiveViewPagerCmds(Fragment fragment) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        observers.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // The Boolean is neither null-checked nor read, so every emission leads to a
                // page-count check. updatePageCount still reports only when the count changed.
                ImmersiveGalleryViewPagerUI.this.updatePageCount();
            }
        });
        observers.put(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                ImmersiveGalleryViewPagerUI.this.updatePageCount();
            }
        });
        this.mGalleryViewPagerConfLiveDataImpl.addConfUICmdObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryViewPagerUI, us.zoom.proguard.GalleryViewPagerUI
    public void registerObservers(Fragment fragment) {
        // The base observer is registered first, and then the immersive commands are added to the
        // same hub.
        super.registerObservers(fragment);
        observeImmersiveViewPagerCmds(fragment);
    }
}

/*
 * Spotlight gallery pager of mode 3. Its empty registerObservers skips even the base user-event
 * observer, so updatePageCount is never triggered by events registered in this class.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import androidx.fragment.app.Fragment;

public class SpotlightGalleryViewPagerUI extends AbstractGalleryViewPagerUI {
    public SpotlightGalleryViewPagerUI() {
        super(3);
    }

    // Spotlight mode registers no observers.
    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryViewPagerUI, us.zoom.proguard.GalleryViewPagerUI
    public void registerObservers(Fragment fragment) {}
}

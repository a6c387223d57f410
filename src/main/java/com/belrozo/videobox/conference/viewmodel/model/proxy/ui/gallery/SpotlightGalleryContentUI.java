/*
 * Spotlight gallery content UI: type 3, with only the base observers and its own log tag.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

public class SpotlightGalleryContentUI extends AbstractGalleryContentUI {
    public SpotlightGalleryContentUI() {
        super(3);
    }

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryContentUI
    protected String getLogTag() {
        return "ZmSpotlightGalleryContentUI";
    }
}

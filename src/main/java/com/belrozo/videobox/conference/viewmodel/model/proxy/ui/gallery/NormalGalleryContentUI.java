/*
 * Normal gallery content UI: type 1, with only the base observers and its own log tag.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

public class NormalGalleryContentUI extends AbstractGalleryContentUI {
    public NormalGalleryContentUI() {
        super(1);
    }

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery.AbstractGalleryContentUI
    protected String getLogTag() {
        return "ZmNormalGalleryContentUI";
    }
}

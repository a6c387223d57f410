/*
 * Declares the UI callback set for a content view that also tracks a deck video. It adds
 * onDeckVideoChanged to the reset, video-list, visibility and refresh notifications inherited from
 * ProxyUICallback.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareUserInfo;

public interface ContentUICallbackWithBase extends ProxyUICallback {
    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onReset();

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onVideoListChanged(List<ShareUserInfo> list);

    /**
     * This is the only method this interface adds. It receives a RenderDataEvent instead of a list
     * or a flag.
     */
    void onDeckVideoChanged(RenderDataEvent event);

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onVisibilityChanged(boolean visible);

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onRefresh();
}

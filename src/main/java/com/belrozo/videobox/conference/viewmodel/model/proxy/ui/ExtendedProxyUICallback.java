/*
 * Extends ProxyUICallback with a per-user status notification. The four inherited methods are only
 * redeclared here.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.ShareUserInfo;

public interface ExtendedProxyUICallback extends ProxyUICallback {
    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onReset();

    /**
     * This is the only method beyond ProxyUICallback. It passes confInstType, userId and the share
     * flag as raw primitives, with no event object.
     */
    void onUserStatusChanged(int confInstType, long userId, boolean share);

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onVideoListChanged(List<ShareUserInfo> list);

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onVisibilityChanged(boolean visible);

    @Override // com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ProxyUICallback
    void onRefresh();
}

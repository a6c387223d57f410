/*
 * Package-private base set of four UI notifications. Only the video-list and visibility
 * notifications carry data.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.ShareUserInfo;

interface ProxyUICallback {
    void onReset();

    void onVideoListChanged(List<ShareUserInfo> list);

    void onVisibilityChanged(boolean visible);

    void onRefresh();
}

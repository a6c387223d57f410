package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareUserInfo;

/**
 * What a scene's render callbacks tell the proxy of a render view.
 */
public interface BaseUiProxy {
    /**
     * The event carries the conference instance type and the id of the user to show.
     */
    void onActiveVideoChanged(RenderDataEvent dataEvent);

    void onUserListChanged(List<ShareUserInfo> dataList);

    void onRenderStart();

    void onSharingChanged(boolean isSharing);
}

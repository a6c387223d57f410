/*
 * Declares the operations a render view proxy offers and uses default methods to route the render
 * and scene callback names onto them. A class implementing this interface only has to write the
 * abstract operations, and each callback then reaches the matching operation.
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.BaseUiProxy;

import java.util.List;

/**
 * A proxy of a video render view: the user it shows, the unit list, running, and the names its
 * callers use for them.
 */
public interface VideoUiProxy extends BaseUiProxy {
    RenderDataEvent getSubscriberInfo();

    void setUserInfo(RenderDataEvent userInfo);

    void setUnitList(List<ShareUserInfo> userList);

    void restartRunning();

    void clearLiveData();

    void release();

    void notifyWatermarkStatusChanged();

    void setRenderEnabled(boolean enabled);

    void onPipModeChanged(boolean isInPictureInPictureMode);

    @Override default void onActiveVideoChanged(RenderDataEvent dataEvent) { setUserInfo(dataEvent); }
    @Override default void onUserListChanged(List<ShareUserInfo> dataList) { setUnitList(dataList); }
    @Override default void onRenderStart() { restartRunning(); }
    /**
     * Sharing turns rendering off and the end of sharing turns it back on: isSharing true passes
     * false to setRenderEnabled.
     */
    @Override default void onSharingChanged(boolean isSharing) { setRenderEnabled(!isSharing); }

    default RenderDataEvent getActiveVideoData() { return getSubscriberInfo(); }
    default RenderDataEvent getRenderDataEvent() { return getSubscriberInfo(); }
    /**
     * Stopping and refreshing both release the view; a later onRenderStart or notifyRenderChanged
     * runs restartRunning to bring it back.
     */
    default void onRenderStop() { release(); }
    default void onRefresh() { release(); }
    default void notifyRenderChanged() { restartRunning(); }
    default void onVideoListChanged(List<ShareUserInfo> userList) { setUnitList(userList); }
}

package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.WeakTargetHolder;

import java.util.List;

/**
 * A render callback that reaches its target (a render proxy) and its owner (a fragment) through
 * weak references; each callback does nothing until a subclass takes it.
 */
public abstract class VideoRenderCallbackBase<T, V> extends WeakTargetHolder<T, V>
        implements VideoRenderCallback, SceneUiRegistry.SceneUiCallback {

    /**
     * Empty defaults let a subclass take only the callbacks it needs. The callbacks it leaves do
     * nothing or return null.
     */
    @Override public void onActiveVideoChanged(RenderDataEvent dataEvent) { }
    @Override public void onUserListChanged(List<ShareUserInfo> dataList) { }
    @Override public RenderDataEvent getActiveVideoData() { return null; }
    @Override public void onRenderStart() { }
    @Override public void onRenderReset() { }
    @Override public void onRenderStop() { }
    @Override public void onSharingChanged(boolean isSharing) { }

    @Override public void onVisibilityChanged(boolean visible) { }
    @Override public void notifyRenderChanged() { }
    @Override public void onReset() { }
    @Override public void onUserInfoChanged(RenderDataEvent dataEvent) { }
    @Override public void onVideoListChanged(List<ShareUserInfo> dataEvent) { }
    @Override public void onRefresh() { }
    /**
     * Null here, as with getActiveVideoData, means no user is shown.
     */
    @Override public RenderDataEvent getRenderDataEvent() { return null; }
}

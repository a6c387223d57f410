package us.zoom.proguard;

import java.util.List;

/**
 * Told by a scene's video render unit what its render view has to show.
 */
public interface VideoRenderCallback {
    void onActiveVideoChanged(RenderDataEvent dataEvent);

    void onUserListChanged(List<ShareUserInfo> dataList);

    /** The user the view shows, or null. */
    RenderDataEvent getActiveVideoData();

    void onRenderStart();

    void onRenderReset();

    void onRenderStop();

    /**
     * VideoUiProxy turns rendering off while isSharing is true.
     */
    void onSharingChanged(boolean isSharing);
}

package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks of the render views of a scene; the scene's model tells each what to show.
 */
public class SceneUiRegistry {

    /** What a scene tells one of its render views. */
    public interface SceneUiCallback {
        void onVisibilityChanged(boolean visible);

        void notifyRenderChanged();

        void onReset();

        void onUserInfoChanged(RenderDataEvent dataEvent);

        void onVideoListChanged(List<ShareUserInfo> dataEvent);

        void onRefresh();

        /** The user the view shows, or null. */
        RenderDataEvent getRenderDataEvent();
    }

    private final ArrayList<SceneUiCallback> mCallbacks = new ArrayList<>();

    public void addCallback(SceneUiCallback callback) {
        // Null and repeated callbacks are ignored, so each callback is in the list at most once.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void clearCallbacks() {
        mCallbacks.clear();
    }

    public List<SceneUiCallback> getCallbacks() {
        // A copy, so a callback may add or clear callbacks while the caller iterates over it.
        return new ArrayList<>(mCallbacks);
    }
}

package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of a scene's video: the render callbacks of its views and the camera preview.
 */
public class VideoRenderUnit {
    private final ArrayList<VideoRenderCallback> mListeners = new ArrayList<>();
    private PreviewRenderCallback mPreviewListener;

    public void setListener(VideoRenderCallback listener) {
        // Null and repeated listeners are ignored, so each view gets each call once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Sets the preview's listener; null removes it. */
    public void setListener(PreviewRenderCallback listener) {
        // There is only one preview listener; a new one replaces the last.
        mPreviewListener = listener;
    }

    public void clearListeners() {
        mListeners.clear();
        mPreviewListener = null;
    }

    public List<VideoRenderCallback> getListeners() {
        // Returns a copy, so listeners can be added or cleared while a caller iterates over it.
        return new ArrayList<>(mListeners);
    }

    public PreviewRenderCallback getPreviewListener() {
        return mPreviewListener;
    }
}

package us.zoom.proguard;

import android.graphics.Point;

import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ContentUICallbackWithBase;

/**
 * A proxy of a share render view: its renderer and remote control's questions, and the names its
 * callers use for the content callbacks.
 */
public interface ShareRenderInfoProxy extends ContentUICallbackWithBase {
    Point getRenderPoint(Point point);

    boolean canScroll(float x, float y);

    long getRenderInfo();

    void notifyWatermarkStatusChanged();

    void onPipModeChanged(boolean isInPictureInPictureMode);

    /**
     * These names forward to the content callbacks, so an implementer overrides the content
     * callbacks, not these.
     */
    default void notifyRenderChanged() { onRefresh(); }
    default void setRenderEnabled(boolean enabled) { onVisibilityChanged(enabled); }
    default void restartRunning() { onReset(); }
    default void setUserInfo(RenderDataEvent event) { onDeckVideoChanged(event); }
}

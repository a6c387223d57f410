package us.zoom.proguard;

import android.graphics.Point;

/**
 * The render callback of a share view, which also answers remote control's questions about the
 * shared content.
 */
public abstract class ShareRenderCallbackBase<T, V> extends VideoRenderCallbackBase<T, V> {

    /** The share renderer, or 0. */
    public long getRenderInfo() {
        // By default there is no renderer, no point and no scroll until a subclass overrides
        // these.
        return 0;
    }

    /** The touch point in the shared content, or null. */
    public Point onTransformTouchPoint(Point point) {
        return null;
    }

    public boolean onCanScroll(float dx, float dy) {
        return false;
    }

    /** The share render proxy this callback reaches, or null. */
    public ShareRenderInfoProxy getShareRenderInfo() {
        T target = getTarget();
        // Null when there is no target or the target is not a share proxy.
        return target instanceof ShareRenderInfoProxy ? (ShareRenderInfoProxy) target : null;
    }
}

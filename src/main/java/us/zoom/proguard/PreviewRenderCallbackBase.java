package us.zoom.proguard;

import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.WeakTargetHolder;

/**
 * A preview callback that reaches its target (the preview view) and its owner (a fragment)
 * through weak references.
 */
public abstract class PreviewRenderCallbackBase<T, V> extends WeakTargetHolder<T, V>
        implements PreviewRenderCallback {
}

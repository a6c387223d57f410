/*
 * Base for handlers that hold a render view weakly and own a ConfLiveDataHub, where subclasses
 * register their observers in bind. attachRenderView replaces any earlier view and
 * detachRenderView clears it. getRenderView returns null when no view was ever attached, after a
 * detach, or once the view has been collected.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.util.RenderViewUtils;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.util.ZMLog;

public abstract class RenderViewHandler<T extends ZmAbsRenderView> {
  protected WeakReference<T> renderView;
  private final String tag;
  protected ConfLiveDataHub liveDataHub = new ConfLiveDataHub();
  public RenderViewHandler(String tag) {
    this.tag = tag;
  }

  public void attachRenderView(T renderView) {
    if (this.renderView != null) {
      this.renderView.clear();
    }

    this.renderView = new WeakReference<>(renderView);
    ZMLog.d(getTag(), "attachRenderView renderView=" + renderView);
  }

  public abstract void bind(@NonNull FragmentActivity fragment, @NonNull LifecycleOwner owner);


  public void detachRenderView() {
    ZMLog.d(getTag(), "dettachRenderView");
    if (renderView == null) {
      return;
    }
    renderView.clear();
  }

  protected String getTag() {
    return tag;
  }

  protected FragmentActivity getRenderFragment() {
    T renderView = getRenderView();
    // Hands back no activity unless a render view is currently reachable.
    return renderView != null ? RenderViewUtils.getFragmentActivity(renderView) : null;
  }

  public T getRenderView() {
    if (this.renderView == null) {
      return null;
    }
    return renderView.get();
  }

  public void clearLiveData() {
    liveDataHub.clear();
  }

}

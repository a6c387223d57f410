/*
 * Narrows RenderViewHandler to single render views, giving subclasses the view's rendering unit,
 * or null when no view is reachable.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleRenderView;

public abstract class SingleRenderViewHandler<T extends ZmSingleRenderView> extends RenderViewHandler<T> {

  public SingleRenderViewHandler(String tag) {
    super(tag);
  }

  protected IZmRenderUnit getRenderUnit() {
    T view = getRenderView();
    return view == null ? null : view.getRenderingUnit();
  }
}

/*
 * Caption panel container that reports its own tag, binds its view group only through the base
 * behaviour, and does nothing on release.
 */
package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.view.ViewGroup;

import us.zoom.proguard.DynamicContainerHost;

public class CaptionDynamicContainer extends BaseDynamicContainer {

    public CaptionDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    @Override
    protected String getTag() {
        return "ZmDynamicCaptionContainer";
    }

    @Override
    public void bindView(ViewGroup viewGroup) {
        super.bindView(viewGroup);
    }

    /**
     * Release is a no-op, so nothing is torn down here.
     */
    @Override
    public void release() {
        //ignore
    }
}

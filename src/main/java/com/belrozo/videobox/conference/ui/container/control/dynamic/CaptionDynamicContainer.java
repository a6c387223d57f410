package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.view.ViewGroup;

import us.zoom.proguard.DynamicContainerHost;

/**
 * Container for the caption panel; attaching adds no extra setup, and release is a no-op here.
 */
public class CaptionDynamicContainer extends BaseDynamicContainer {

    public CaptionDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    @Override
    protected String getContainerName() {
        return "ZmDynamicCaptionContainer";
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        super.attachTo(viewGroup);
    }

    @Override
    public void release() {
        //ignore
    }
}

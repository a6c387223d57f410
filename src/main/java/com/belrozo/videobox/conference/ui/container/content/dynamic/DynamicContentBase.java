package com.belrozo.videobox.conference.ui.container.content.dynamic;

import com.belrozo.videobox.conference.ui.container.ContentContainer;

import us.zoom.proguard.ContainerContext;

/**
 * An overlay panel of the conference content, made by its factory.
 */
public class DynamicContentBase extends ContentContainer {
    /**
     * This is the factory that made the panel.
     */
    protected final ContainerContext containerContext;

    public DynamicContentBase(ContainerContext context) {
        this.containerContext = context;
    }
}

/*
 * Abstract base for the dynamic panel containers, holding the host each subclass is built with as
 * a final reference.
 */
package com.belrozo.videobox.conference.ui.container.control.dynamic;

import com.belrozo.videobox.conference.ui.container.ContentContainer;

import us.zoom.proguard.DynamicContainerHost;

public abstract class BaseDynamicContainer extends ContentContainer {

    protected final DynamicContainerHost controller;

    public BaseDynamicContainer(DynamicContainerHost c) {
        this.controller = c;
    }
}

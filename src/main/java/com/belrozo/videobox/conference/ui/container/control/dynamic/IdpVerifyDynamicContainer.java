package com.belrozo.videobox.conference.ui.container.control.dynamic;

import us.zoom.proguard.DynamicContainerHost;

/**
 * Container for the identity verification panel.
 */
public class IdpVerifyDynamicContainer extends BaseDynamicContainer {

    public IdpVerifyDynamicContainer(DynamicContainerHost c) {
        super(c);
    }
}

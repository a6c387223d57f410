package com.belrozo.videobox.conference.ui.container.control.dynamic;

import us.zoom.proguard.DynamicContainerHost;

/**
 * Container for the live webinar panel.
 */
public class LiveWebinarDynamicContainer extends BaseDynamicContainer {

    public LiveWebinarDynamicContainer(DynamicContainerHost c) {
        super(c);
    }
}

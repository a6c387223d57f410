package com.belrozo.videobox.conference.ui.container.content.dynamic;

import us.zoom.proguard.ContainerContext;

/**
 * The far-end camera control panel; it is selected while the front camera is controlled.
 */
public class FeccPanelContainer extends DynamicContentBase {

    public FeccPanelContainer(ContainerContext context) {
        super(context);
    }

    /**
     * rootView is the panel, bound by the factory before this can be called.
     */
    public void setFrontCamera(boolean frontCamera) {
        rootView.setSelected(frontCamera);
    }
}

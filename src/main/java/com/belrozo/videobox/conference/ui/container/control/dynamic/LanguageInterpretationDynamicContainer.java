package com.belrozo.videobox.conference.ui.container.control.dynamic;

import us.zoom.proguard.DynamicContainerHost;

/**
 * Container for the interpretation language panel.
 */
public class LanguageInterpretationDynamicContainer extends BaseDynamicContainer {

    public LanguageInterpretationDynamicContainer(DynamicContainerHost c) {
        super(c);
    }
}

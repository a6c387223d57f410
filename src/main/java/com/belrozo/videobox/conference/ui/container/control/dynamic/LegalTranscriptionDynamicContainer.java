package com.belrozo.videobox.conference.ui.container.control.dynamic;

import us.zoom.proguard.DynamicContainerHost;

/**
 * Container for the legal notice panel shown while live transcription is on.
 */
public class LegalTranscriptionDynamicContainer extends BaseDynamicContainer {

    public LegalTranscriptionDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    /** Shows the panel again, e.g. after the legal notice was answered. */
    public void refresh() {
        if (rootView != null) {
            rootView.setVisibility(android.view.View.VISIBLE);
        }
    }
}

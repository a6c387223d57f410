package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.view.View;

import us.zoom.proguard.ContainerContext;

/**
 * The floating remote control button over a share.
 */
public class RemoteControlFloatContainer extends DynamicContentBase {

    public RemoteControlFloatContainer(ContainerContext context) {
        super(context);
    }

    /**
     * GONE frees the button's space as well as hiding it.
     */
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shown while I may control the share; selected while I control it. */
    public void setRemoteControlState(boolean visible, boolean controlling) {
        // Visibility and selection are set independently, so a hidden button can still be
        // selected.
        setVisible(visible);
        rootView.setSelected(controlling);
    }
}

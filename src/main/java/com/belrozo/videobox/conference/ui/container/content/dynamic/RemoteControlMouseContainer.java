package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.view.View;

import us.zoom.proguard.ContainerContext;

/**
 * The remote control mouse pointer over a share, shown while remote control is enabled.
 */
public class RemoteControlMouseContainer extends DynamicContentBase {

    public RemoteControlMouseContainer(ContainerContext context) {
        super(context);
    }

    /**
     * A disabled pointer is GONE, not only invisible.
     */
    public void setEnabled(boolean enabled) {
        rootView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * x and y are positions in the parent's coordinates, in pixels.
     */
    public void moveTo(int x, int y) {
        rootView.setX(x);
        rootView.setY(y);
    }
}

package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.view.View;

import us.zoom.proguard.ContainerContext;

/**
 * The "waiting for the share" panel, shown while enabled.
 */
public class ShareStateContainer extends DynamicContentBase {
    private boolean mEnabled;

    public ShareStateContainer(ContainerContext context) {
        super(context);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void refresh() {
        rootView.setVisibility(mEnabled ? View.VISIBLE : View.GONE);
    }
}

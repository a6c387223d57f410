/*
 * Stores the enabled flag and waiting text set on it and applies both to its bound panel only when
 * refresh is called, so callers set them first and then refresh.
 */
package com.belrozo.videobox.conference.ui.container.content.dynamic;

import android.view.View;
import android.widget.TextView;

import us.zoom.proguard.ContainerContext;
import us.zoom.videomeetings.R;

/**
 * The "waiting for the share" panel, shown while enabled, with the waiting text that names the
 * sharer.
 */
public class ShareStateContainer extends DynamicContentBase {
    private boolean mEnabled;
    private String mWaitingText;

    public ShareStateContainer(ContainerContext context) {
        super(context);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setWaitingText(String waitingText) {
        mWaitingText = waitingText;
    }

    /**
     * Needs a bound root view; without a txtShareState view only the visibility changes.
     */
    public void refresh() {
        rootView.setVisibility(mEnabled ? View.VISIBLE : View.GONE);
        TextView text = rootView.findViewById(R.id.txtShareState);
        if (text != null) {
            text.setText(mWaitingText);
        }
    }
}

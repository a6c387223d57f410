package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.confapp.gr.GRMgr;

import us.zoom.proguard.DynamicContainerHost;
import us.zoom.videomeetings.R;

/**
 * Container for the live webinar panel: the webinar is live, and whether I watch it from the
 * backstage.
 */
public class LiveWebinarDynamicContainer extends BaseDynamicContainer {

    public LiveWebinarDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    @Override
    public void bindView(ViewGroup viewGroup) {
        // rootView must be set before onResume reads it.
        super.bindView(viewGroup);
        // The text is filled as soon as the panel is bound, without waiting for the first resume.
        onResume();
    }

    /** The panel follows the backstage state each time it is shown. */
    @Override
    public void onResume() {
        // rootView is set by then, because bindView runs before any resume.
        TextView state = rootView.findViewById(R.id.txtLiveWebinar);
        if (state != null) {
            state.setText(GRMgr.getInstance().isInGR() ? R.string.zm_msg_webinar_live_backstage : R.string.zm_msg_webinar_live);
        }
    }
}

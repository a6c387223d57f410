package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMLegalNoticeAlertDialog;
import us.zoom.proguard.DynamicContainerHost;

/**
 * Container for the legal notice panel shown while live transcription is on; a tap shows the
 * legal notice of live transcription (notice 4).
 */
public class LegalTranscriptionDynamicContainer extends BaseDynamicContainer {

    public LegalTranscriptionDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    @Override
    public void bindView(ViewGroup viewGroup) {
        // The root must be bound first, since the click handler reads the activity from it.
        super.bindView(viewGroup);
        // The whole panel takes the tap, not a single button.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZMActivity activity = getActivity();
                // When the panel is off any activity, the tap does nothing.
                if (activity != null) {
                    // The array holds width then height.
                    int[] widthAndHeight = MeetingUtils.getLegalNoticeDialogSize();
                    ZMLegalNoticeAlertDialog.show(activity.getSupportFragmentManager(), 4,
                            widthAndHeight[0], widthAndHeight[1]);
                }
            }
        });
    }

    /** Shows the panel again, e.g. after the legal notice was answered. */
    public void refresh() {
        // Only visibility is set here. The click handler from bindView stays as it was.
        if (rootView != null) {
            rootView.setVisibility(android.view.View.VISIBLE);
        }
    }
}

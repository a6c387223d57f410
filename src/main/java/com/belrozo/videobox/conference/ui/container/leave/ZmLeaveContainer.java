package com.belrozo.videobox.conference.ui.container.leave;

import android.view.View;
import android.widget.TextView;

import us.zoom.proguard.LeaveMeetingInfo;
import us.zoom.proguard.LeaveMsgInfo;
import us.zoom.videomeetings.R;

/**
 * The leave panel of the conference screen: leave the meeting, end it for all, or cancel.
 */
public class ZmLeaveContainer {
    private final View mRoot;

    public ZmLeaveContainer(View root) {
        mRoot = root;
    }

    /** Leaving can't be cancelled any more: the message says why. */
    public void hideCancelButton(LeaveMsgInfo leaveMsgInfo) {
        // The root must hold both btnLeaveCancel and txtLeaveMsg, the latter a TextView.
        mRoot.findViewById(R.id.btnLeaveCancel).setVisibility(View.GONE);
        ((TextView) mRoot.findViewById(R.id.txtLeaveMsg)).setText(leaveMsgInfo.getMessage());
    }

    public void hideLeaveMeeting() {
        mRoot.findViewById(R.id.btnLeaveMeeting).setVisibility(View.GONE);
    }

    public void showLeaveMeetingUI(LeaveMeetingInfo leaveMeetingInfo) {
        // The end-for-all button is shown only when the meeting may be ended by me. It is hidden
        // otherwise.
        mRoot.findViewById(R.id.btnEndMeeting).setVisibility(leaveMeetingInfo.isCanEndMeeting() ? View.VISIBLE : View.GONE);
        // The whole panel becomes visible only after the end button has been set.
        mRoot.setVisibility(View.VISIBLE);
    }
}

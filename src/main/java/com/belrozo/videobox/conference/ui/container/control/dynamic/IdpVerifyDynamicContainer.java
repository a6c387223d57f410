package com.belrozo.videobox.conference.ui.container.control.dynamic;

import android.widget.TextView;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;

import us.zoom.proguard.DynamicContainerHost;
import us.zoom.videomeetings.R;

/**
 * Container for the identity verification panel: mode 1 asks me to verify, mode 2 tells that I am
 * verified, mode 3 that the verification failed.
 */
public class IdpVerifyDynamicContainer extends BaseDynamicContainer {

    public IdpVerifyDynamicContainer(DynamicContainerHost c) {
        super(c);
    }

    @Override
    public void onResume() {
        // Before the container is bound there is no view, and nothing is set.
        TextView prompt = rootView == null ? null : rootView.findViewById(R.id.txtIdpVerify);
        if (prompt == null) {
            return;
        }
        int mode = ConfDataHelper.getInstance().getIdpVerifyPanelMode();
        // Any mode other than 2 or 3, including 1, shows the "verify" prompt.
        prompt.setText(mode == 2 ? R.string.zm_msg_idp_verify_done
                : mode == 3 ? R.string.zm_msg_idp_verify_failed : R.string.zm_msg_idp_verify_required);
    }
}

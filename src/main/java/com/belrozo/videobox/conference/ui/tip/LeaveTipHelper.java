/*
 * Dismisses the leave tip through the shared tip helper, which finds it in the given fragment
 * manager by this class's tag.
 */
package com.belrozo.videobox.conference.ui.tip;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.TipDialogHelper;

/**
 * The tip offering to leave the meeting.
 */
public class LeaveTipHelper {
    public static final String TAG = "LeaveTip";

    public static void dismiss(FragmentManager fragmentManager) {
        TipDialogHelper.dismissTip(fragmentManager, TAG);
    }
}

package com.belrozo.videobox.conference.ui.tip;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.view.TipDialogHelper;

/**
 * The tip telling who raised a hand.
 */
public class RaiseHandTips {
    /**
     * show, isShown and dismiss all find the tip by this tag, so only one raise-hand tip exists at
     * a time.
     */
    private static final String TAG = "RaiseHandTips";

    /**
     * Shows the raise-hand message for the duration (0 keeps it).
     */
    public static void show(FragmentManager fragmentManager, String message, long duration) {
        TipDialogHelper.showTip(fragmentManager, TAG, null, message, duration);
    }

    public static boolean isShown(FragmentManager fragmentManager) {
        return TipDialogHelper.isTipShown(fragmentManager, TAG);
    }

    public static void dismiss(FragmentManager fragmentManager) {
        TipDialogHelper.dismissTip(fragmentManager, TAG);
    }
}

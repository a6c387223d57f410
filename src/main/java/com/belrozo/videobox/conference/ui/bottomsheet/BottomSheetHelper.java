package com.belrozo.videobox.conference.ui.bottomsheet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;

/**
 * The bottom sheets shown over the conference screen.
 */
public class BottomSheetHelper {

    /** Dismisses every bottom sheet shown. */
    public static void dismissAll(FragmentManager fragmentManager) {
        // Only fragments added straight to this manager are found. Sheets held in child fragment
        // managers stay shown.
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Other fragments, such as dialogs that are not bottom sheets, are left alone.
            if (fragment instanceof ZMBaseBottomSheetFragment) {
                ((ZMBaseBottomSheetFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}

package com.belrozo.videobox.conference.ui.bottomsheet;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The bottom sheets shown over the conference screen.
 */
public class BottomSheetHelper {

    /** Dismisses every dialog fragment shown. */
    public static void dismissAll(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}

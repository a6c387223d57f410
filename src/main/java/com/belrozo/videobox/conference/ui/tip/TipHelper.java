package com.belrozo.videobox.conference.ui.tip;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The tips shown over the conference screen.
 */
public class TipHelper {

    /**
     * The back key first closes a shown dialog; true when it closed one.
     */
    public static boolean handleBackPressed(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                ((DialogFragment) fragment).dismiss();
                return true;
            }
        }
        return false;
    }
}

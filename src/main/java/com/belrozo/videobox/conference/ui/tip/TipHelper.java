package com.belrozo.videobox.conference.ui.tip;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMTipFragment;

/**
 * The tips shown over the conference screen.
 */
public class TipHelper {

    /**
     * The back key first closes a shown tip; true when it closed one.
     */
    public static boolean handleBackPressed(FragmentManager fragmentManager) {
        // Only the first visible tip is dismissed on each back press; hidden tips are skipped.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ZMTipFragment && fragment.isVisible()) {
                ((ZMTipFragment) fragment).dismiss();
                return true;
            }
        }
        return false;
    }
}

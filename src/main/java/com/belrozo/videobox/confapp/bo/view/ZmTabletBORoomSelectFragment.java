package com.belrozo.videobox.confapp.bo.view;

import androidx.fragment.app.FragmentManager;

/**
 * The breakout room list on tablets, as a dialog.
 */
public class ZmTabletBORoomSelectFragment extends ZmBORoomSelectFragment {

    public static void showTabletDialog(FragmentManager fragmentManager) {
        // Uses show, not showNow, so the dialog is added later, under its own tag.
        new ZmTabletBORoomSelectFragment().show(fragmentManager, ZmTabletBORoomSelectFragment.class.getName());
    }
}

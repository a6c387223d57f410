package com.belrozo.videobox.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.viewmodel.model.ui.NormalTipMessage;

import us.zoom.androidlib.app.ZMTipFragment;

/**
 * Shows and dismisses the conference screen's tips, each under its tag.
 */
public class TipDialogHelper {

    /**
     * Shows a tip under the tag, in place of a tip already shown under it; it closes after the
     * duration (0 keeps it).
     */
    public static void showTip(FragmentManager fragmentManager, String tag, String title, String message, long duration) {
        // Closing the old tip first keeps at most one tip per tag.
        dismissTip(fragmentManager, tag);
        ZMTipFragment.newInstance(title, message, duration).show(fragmentManager, tag);
    }

    public static void showNormalTip(FragmentManager fragmentManager, NormalTipMessage message) {
        showTip(fragmentManager, message.getTag(), message.getTitle(), message.getMessage(), message.getDuration());
    }

    public static boolean isTipShown(FragmentManager fragmentManager, String tag) {
        // Only a ZMTipFragment counts; no fragment, or another kind under the tag, gives false.
        return fragmentManager.findFragmentByTag(tag) instanceof ZMTipFragment;
    }

    public static void dismissTip(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Any other fragment under the tag is left alone.
        if (fragment instanceof ZMTipFragment) {
            ((ZMTipFragment) fragment).dismissAllowingStateLoss();
        }
    }
}

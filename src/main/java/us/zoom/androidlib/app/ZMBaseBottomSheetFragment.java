package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base bottom sheet fragment of the app. A sheet whose dialog could not be set up flags
 * mNeedDismissWhenShow, and is then dismissed as soon as it is shown.
 */
public class ZMBaseBottomSheetFragment extends BottomSheetDialogFragment {

    protected boolean mNeedDismissWhenShow = false;

    @Override
    public void onStart() {
        super.onStart();
        // Dismissing in onStart rather than earlier lets the fragment finish being added before it
        // is removed.
        if (mNeedDismissWhenShow) {
            dismissAllowingStateLoss();
        }
    }

    /** True when no sheet is added under the tag yet, so a new one can be shown. */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Bundle args) {
        // A null manager counts as "cannot show". Only an added fragment under the same tag blocks
        // a second copy.
        return fragmentManager != null && fragmentManager.findFragmentByTag(tag) == null;
    }

    /** Dismisses the sheet added under the tag, if any; true when there was one. */
    public static boolean dismiss(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Fragments of other types under the tag are left alone, and false is returned.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}

package us.zoom.androidlib.app;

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
        if (mNeedDismissWhenShow) {
            dismissAllowingStateLoss();
        }
    }
}

/*
 * Wraps whatever view is set as content in a frame inside a coordinator layout, and attaches a
 * ZMBaseBottomSheetBehavior to that frame so it moves as a bottom sheet. The container, frame and
 * behavior are made once, by whichever of setContentView or getBehavior is called first, and are
 * reused after that. So the behavior returned before any content is set is the same one that later
 * moves the content.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A dialog that shows its content in a bottom sheet, a frame in a coordinator layout moved by a
 * ZMBaseBottomSheetBehavior.
 */
public class ZMBaseBottomSheetDialog extends AppCompatDialog {

    private CoordinatorLayout mContainer;
    private FrameLayout mBottomSheet;
    private ZMBaseBottomSheetBehavior<FrameLayout> mBehavior;

    public ZMBaseBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        // No title bar, so the window shows only the sheet's container.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        ensureContainerAndBehavior();
        // Clears the previous content, so a second call replaces it instead of stacking views in
        // the frame.
        mBottomSheet.removeAllViews();
        mBottomSheet.addView(view);
        super.setContentView(mContainer);
    }

    public ZMBaseBottomSheetBehavior<FrameLayout> getBehavior() {
        ensureContainerAndBehavior();
        return mBehavior;
    }

    private void ensureContainerAndBehavior() {
        // Already built; the dialog keeps one frame and one behavior for its whole life.
        if (mContainer != null) {
            return;
        }
        mContainer = new CoordinatorLayout(getContext());
        mBottomSheet = new FrameLayout(getContext());
        mBehavior = new ZMBaseBottomSheetBehavior<>();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.setBehavior(mBehavior);
        mContainer.addView(mBottomSheet, params);
    }
}

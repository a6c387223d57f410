/*
 * Base for bottom sheet fragments whose dialog sits at the bottom, fully expanded, not draggable
 * and without a collapsed state, sized from the display. onCreateDialog works out the size and
 * builds the dialog; onViewCreated then takes the dialog's behavior and locks its state, and
 * onResume and onPause add and remove a callback on that behavior. When there is no context or a
 * step throws, it sets mNeedDismissWhenShow, and in onCreateDialog it also falls back to the
 * parent's dialog.
 */
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.R;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMBaseBottomSheetBehavior;
import us.zoom.androidlib.widget.ZMBaseBottomSheetDialog;

public abstract class ZMNewBaseBottomSheetFragment extends ZMBaseBottomSheetFragment {

    private static final String TAG = "ZMNewBaseBottomSheetFragment";

    /**
     * Set in onViewCreated from the dialog; if there was no dialog it stays null, and onResume and
     * onPause then do nothing.
     */
    private ZMBaseBottomSheetBehavior<FrameLayout> mBehavior;

    /**
     * Dialog height in pixels: the display height less a tenth of the shorter display side.
     */
    protected int mMaxHeight;

    private ImageView topBar;

    /**
     * Whether the top bar image is shown; it is applied only in onViewCreated.
     */
    private boolean topBarVisibility = true;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMLog.i(TAG, "onCreateDialog, object=" + this);
        try {
            Context context = getContext();
            if (context != null) {
                int displayHeight = ZmUIUtils.getDisplayHeight(context);
                int displayWidth = ZmUIUtils.getDisplayWidth(context);
                final int displayMin = Math.min(displayHeight, displayWidth);
                // For a 2400x1080 portrait display, displayMin is 1080 and the height is 2400 -
                // 108 = 2292.
                mMaxHeight = ZmUIUtils.getDisplayHeight(context) - displayMin/10;
                // In portrait the window spans the full width; otherwise it is as wide as the
                // shorter side, e.g. 1080 on a 2400x1080 landscape display, where the height
                // becomes 1080 - 108 = 972.
                final int maxWidth = ZmUIUtils.isPortraitMode(context) ? ViewGroup.LayoutParams.MATCH_PARENT : displayMin;
                return new ZMBaseBottomSheetDialog(context, R.style.ZMRoundBottomSheetDialogTheme){
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        Window window = getWindow();
                        if (window != null) {
                            window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
                            // Uses the maxWidth and mMaxHeight values worked out just before the
                            // dialog was built.
                            window.setLayout(maxWidth, mMaxHeight);

                        }
                    }
                };
            } else {
                mNeedDismissWhenShow = true;
                return super.onCreateDialog(savedInstanceState);
            }
        } catch (Exception e) {
            mNeedDismissWhenShow = true;
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZMLog.i(TAG, "onPause, object=" + this);
        try {
            if (mBehavior == null) {
                return;
            }
            mBehavior.removeBottomSheetCallback(mCallback);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZMLog.i(TAG, "onResume, object=" + this);
        try {
            if (mBehavior == null) {
                return;
            }
            mBehavior.addBottomSheetCallback(mCallback);
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ZMLog.i(TAG, "onViewCreated, object=" + this);
        try {
            // If getDialog returns another dialog type, the cast throws and the catch sets
            // mNeedDismissWhenShow.
            ZMBaseBottomSheetDialog dialog = (ZMBaseBottomSheetDialog)getDialog();
            if (dialog == null) {
                return;
            }
            mBehavior = dialog.getBehavior();
            // Skipping the collapsed state, starting expanded and turning off dragging keep the
            // user from pulling the sheet to a smaller state.
            mBehavior.setSkipCollapsed(true);
            mBehavior.setState(ZMBaseBottomSheetBehavior.STATE_EXPANDED);
            mBehavior.setDraggable(false);
        } catch (Exception e) {
            mNeedDismissWhenShow = true;
        }
        // Runs even when the behavior setup failed, so the top bar visibility is still applied.
        topBar = view.findViewById(R.id.zm_bottom_sheet_top_img);
        if (topBar != null) {
            topBar.setVisibility(topBarVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Added in onResume and removed in onPause, so it is attached only while the fragment is
     * resumed.
     */
    private ZMBaseBottomSheetBehavior.BottomSheetCallback mCallback = new ZMBaseBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };


}

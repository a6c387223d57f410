/*
 * Shows a bottom sheet fragment in an activity under Robolectric and checks the dialog it creates.
 * The sheet opens expanded, skips the collapsed state, cannot be dragged and makes the top bar
 * image visible. The window is sized from the display: in portrait it fills the width and its
 * height is reduced by a tenth of the shorter side, while in landscape both sides depend on the
 * shorter side. Dismissing closes the dialog and clears it.
 */
package us.zoom.androidlib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.androidlib.widget.ZMBaseBottomSheetBehavior;
import us.zoom.androidlib.widget.ZMBaseBottomSheetDialog;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZMNewBaseBottomSheetFragmentTest {
    @Rule public final Screens screens = new Screens();

    /** A sheet with a top bar image, as the app's bottom sheets have. */
    public static class Sheet extends ZMNewBaseBottomSheetFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // The top bar starts GONE, so the VISIBLE check later proves the base fragment changes
            // it.
            FrameLayout root = new FrameLayout(inflater.getContext());
            ImageView topBar = new ImageView(inflater.getContext());
            // The id must be R.id.zm_bottom_sheet_top_img for the base fragment to find this view.
            topBar.setId(R.id.zm_bottom_sheet_top_img);
            topBar.setVisibility(View.GONE);
            root.addView(topBar);
            return root;
        }
    }

    private static Sheet show() {
        // The activity is registered with Screens before setup, so it takes part in the display
        // set up by the screens rule.
        ZmFoldableConfActivity activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        Sheet sheet = new Sheet();
        // showNow commits the dialog fragment at once, and idle() then runs the work it posted.
        sheet.showNow(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void showsExpandedBottomSheetAndDismisses() {
        Sheet sheet = show();

        ZMBaseBottomSheetDialog dialog = (ZMBaseBottomSheetDialog) sheet.getDialog();
        assertTrue(dialog.isShowing());
        ZMBaseBottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertTrue(behavior.getSkipCollapsed());
        assertFalse(behavior.isDraggable());
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.zm_bottom_sheet_top_img).getVisibility());
        // 470 by 320 display: the height leaves a tenth of the shorter side; portrait fills the width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The shorter side is 320, so a tenth of it is 32, and the height is 470 - 32 = 438.
        assertEquals(470 - 32, params.height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);

        sheet.dismiss();
        // The dismissal is posted, so only after idle() is the dialog hidden and getDialog null.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(sheet.getDialog());
    }

    @Test
    public void landscapeSheetIsAsWideAsTheShorterSide() {
        // The orientation qualifier must change before the activity is built, so the sheet is
        // measured in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Sheet sheet = show();

        WindowManager.LayoutParams params = sheet.getDialog().getWindow().getAttributes();
        // In landscape the width is the shorter side, 320, and the height is 320 - 32 = 288.
        assertEquals(320, params.width);
        assertEquals(320 - 32, params.height);
    }
}

/*
 * Drives ZmConstraintHelperUtils.setVisibility on a Group and on a Flow, each referencing the two
 * child views a and b in a ConstraintLayout shown by a ZMActivity. Each test changes visibility
 * through the helper and then reads the children directly. The main looper is idled where the
 * helper's effect only lands once posted work runs. setUp must run before attach, because attach
 * reads the ids of a and b.
 */
package us.zoom.androidlib.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.belrozo.videobox.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class ZmConstraintHelperUtilsTest {
    @Rule public final Screens screens = new Screens();
    private ConstraintLayout layout;
    private View a;
    private View b;

    @Before
    public void setUp() {
        ZMActivity activity = Screens.add(Robolectric.buildActivity(ZMActivity.class)).setup().get();
        layout = new ConstraintLayout(activity);
        activity.setContentView(layout);
        a = child();
        b = child();
    }

    private View child() {
        View v = new View(layout.getContext());
        v.setId(View.generateViewId());
        layout.addView(v);
        return v;
    }

    /**
     * The helper gets its own id and references a and b before it is added, so the layout already
     * sees those references when the helper joins it.
     */
    private <T extends ConstraintHelper> T attach(T helper) {
        helper.setId(View.generateViewId());
        helper.setReferencedIds(new int[] {a.getId(), b.getId()});
        layout.addView(helper);
        return helper;
    }

    private void assertVisibility(int forA, int forB) {
        assertEquals(forA, a.getVisibility());
        assertEquals(forB, b.getVisibility());
    }

    @Test
    public void groupHidesItsViewsAndShowingRestoresRecordedVisibility() {
        Group group = attach(new Group(layout.getContext()));
        b.setVisibility(View.GONE);

        ZmConstraintHelperUtils.setVisibility(group, View.GONE, true);
        assertVisibility(View.GONE, View.GONE);

        // Right after showing, both children read VISIBLE. Only once the looper runs does b go
        // back to GONE, the value it had before the group hid it.
        ZmConstraintHelperUtils.setVisibility(group, View.VISIBLE, true);
        assertVisibility(View.VISIBLE, View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertVisibility(View.VISIBLE, View.GONE);
    }

    @Test
    public void flowChildVisibilityIsDeferredWhileHiddenAndAppliedWhileShown() {
        Flow flow = attach(new Flow(layout.getContext()));

        ZmConstraintHelperUtils.setVisibility(flow, View.GONE, false);
        // While the flow is hidden, asking for b to be INVISIBLE leaves it GONE. The request is
        // kept and applied when the flow is shown again.
        ZmConstraintHelperUtils.setVisibility(flow, b, View.INVISIBLE);
        assertVisibility(View.GONE, View.GONE);

        ZmConstraintHelperUtils.setVisibility(flow, View.VISIBLE, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertVisibility(View.VISIBLE, View.INVISIBLE);

        // Once the flow is shown, a change to one child takes effect at once, with no looper idle
        // needed.
        ZmConstraintHelperUtils.setVisibility(flow, a, View.GONE);
        assertVisibility(View.GONE, View.INVISIBLE);
    }
}

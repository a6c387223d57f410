/*
 * Robolectric tests of the static activity-start helpers. Each test registers BlockedActivity as a
 * blacklisted source and installs a process-state implementation that records every
 * onAfterStartActivity call; tearDown gives that role back to the application. The tests check
 * each helper's return value, the intent Robolectric saw started, and whether the start was
 * reported. They cover a normal start, null arguments, blacklisted sources and their subclasses,
 * and an intent that no activity can handle.
 */
package us.zoom.androidlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrozo.videobox.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.model.IProcessStateImpl;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

@RunWith(RobolectricTestRunner.class)
public class ZmActivityUtilsTest {
    /**
     * JUnit rule applied before every test here builds activities.
     */
    @Rule public final Screens screens = new Screens();

    /**
     * Source class that setUp puts on the blacklist.
     */
    public static class BlockedActivity extends ZMActivity {
    }

    /**
     * A subclass of the blocked class, used to show that the blacklist matches exact classes only.
     */
    public static class BlockedSubActivity extends BlockedActivity {
    }

    /**
     * Activities passed to onAfterStartActivity, in call order.
     */
    private final List<Activity> afterStart = new ArrayList<>();

    @Before
    public void setUp() {
        // Registered before each test, so every test sees BlockedActivity as blocked.
        ZmActivityUtils.addBlackListSourceActivity(BlockedActivity.class);
        // Only onAfterStartActivity records anything; the other callbacks are ignored.
        ZmActivityLifecycleMgr.getInstance().setProcessStateImpl(new IProcessStateImpl() {
            @Override public void onAfterStartActivity(Activity a) { afterStart.add(a); }
            @Override public void notifyMoveToFrontInStable(Activity a) { }
            @Override public void notifyMoveToBackground(Activity a) { }
            @Override public void onProcessMoveToFront(Activity a) { }
            @Override public void onProcessMoveToBackground(Activity a) { }
            @Override public void onUserInteraction() { }
        });
    }

    @After
    public void tearDown() {
        // The cast assumes the test application implements IProcessStateImpl.
        ZmActivityLifecycleMgr.getInstance()
                .setProcessStateImpl((IProcessStateImpl) RuntimeEnvironment.getApplication());
    }

    @Test
    public void startActivityStartsAndReportsIt() {
        ZMActivity activity = Screens.add(Robolectric.buildActivity(ZMActivity.class)).setup().get();
        Intent intent = new Intent(activity, ZMActivity.class);
        // A successful start returns true, hands the same intent to the activity and reports the
        // source activity once.
        assertTrue(ZmActivityUtils.startActivity(activity, intent));
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
        assertEquals(1, afterStart.size());
        assertSame(activity, afterStart.get(0));
    }

    @Test
    public void nullArgumentsAndBlackListedSourcesAreRefused() {
        ZMActivity plain = Screens.add(Robolectric.buildActivity(ZMActivity.class)).setup().get();
        BlockedActivity blocked = Screens.add(Robolectric.buildActivity(BlockedActivity.class)).setup().get();
        Intent intent = new Intent(plain, ZMActivity.class);

        // A null activity, a null intent or a null context is refused before anything starts.
        assertFalse(ZmActivityUtils.startActivity((Activity) null, intent));
        assertFalse(ZmActivityUtils.startActivity(plain, null));
        assertFalse(ZmActivityUtils.startActivityForResult(plain, null, 1));
        ZmActivityUtils.startActivityByContext(null, intent);
        assertNull(shadowOf(plain).getNextStartedActivity());

        // A blacklisted source is refused by all three helpers, and nothing is reported.
        assertFalse(ZmActivityUtils.startActivity(blocked, intent));
        assertFalse(ZmActivityUtils.startActivityForResult(blocked, intent, 1));
        ZmActivityUtils.startActivityByContext(blocked, intent);
        assertNull(shadowOf(blocked).getNextStartedActivity());
        assertTrue(afterStart.isEmpty());

        // The lookup is by exact class, so a subclass of a blocked class may start activities.
        BlockedSubActivity sub = Screens.add(Robolectric.buildActivity(BlockedSubActivity.class)).setup().get();
        assertTrue(ZmActivityUtils.startActivityForResult(sub, intent, 7));
        // The request code passes through to startActivityForResult, and the subclass is reported
        // as the source.
        assertEquals(7, shadowOf(sub).getNextStartedActivityForResult().requestCode);
        assertSame(sub, afterStart.get(0));
    }

    @Test
    public void activityNotFoundReturnsFalseWithoutReport() {
        ZMActivity activity = Screens.add(Robolectric.buildActivity(ZMActivity.class)).setup().get();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent unknown = new Intent("us.zoom.test.NO_SUCH_ACTION");
        // Both helpers turn that exception into false and report no start.
        assertFalse(ZmActivityUtils.startActivity(activity, unknown));
        assertFalse(ZmActivityUtils.startActivityForResult(activity, unknown, 1));
        assertTrue(afterStart.isEmpty());
    }
}

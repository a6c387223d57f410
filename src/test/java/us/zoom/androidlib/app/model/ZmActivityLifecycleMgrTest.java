/*
 * Robolectric tests of the activity lifecycle manager singleton. Before each test the singleton is
 * reset by reflection, and one Recorder is installed as both the process-state implementation and
 * a UI-state listener. Each test drives activities through ActivityController and compares two
 * things: the ordered event log and the manager's getters for the active, top, by-class-name and
 * at-front activity. Each event is a callback name followed by the activity's label, which is
 * looked up by identity, so the order of reports across several activities can be asserted
 * directly. Posted reports are released by idling the main looper; idleMs advances it by an exact
 * amount.
 */
package us.zoom.androidlib.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.belrozo.videobox.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class ZmActivityLifecycleMgrTest {
    /**
     * JUnit rule applied before every test in this class builds its activities.
     */
    @Rule public final Screens screens = new Screens();

    /**
     * A distinct ZMActivity subclass, so the class-name sets given to finishAllActivity can tell B
     * apart from A, C and D.
     */
    public static class OtherActivity extends ZMActivity {
    }

    /**
     * Shared event log written by the Recorder and cleared by tests between phases.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keyed by reference rather than equals, so each activity instance maps to its own label.
     */
    private final Map<Activity, String> labels = new IdentityHashMap<>();
    private ZmActivityLifecycleMgr mgr;

    private final Recorder recorder = new Recorder();

    /**
     * One object implements both interfaces, so process and UI callbacks land in the same list and
     * their relative order can be asserted.
     */
    private class Recorder implements IProcessStateImpl, IUIStateListener {
        /**
         * A null activity logs the bare name; an activity that was not built through build() would
         * log the label "null".
         */
        private void add(String what, Activity a) {
            events.add(a == null ? what : what + " " + labels.get(a));
        }
        @Override public void onAfterStartActivity(Activity a) { add("afterStart", a); }
        @Override public void notifyMoveToFrontInStable(Activity a) { add("frontInStable", a); }
        @Override public void notifyMoveToBackground(Activity a) { add("background", a); }
        @Override public void onProcessMoveToFront(Activity a) { add("processFront", a); }
        @Override public void onProcessMoveToBackground(Activity a) { add("processBackground", a); }
        @Override public void onUserInteraction() { add("interaction", null); }
        @Override public void onUIMoveToForegroundInStable(Activity a) { add("uiFront", a); }
        @Override public void onUIMoveToBackgroundInStable() { add("uiBackground", null); }
    }

    @Before
    public void setUp() throws Exception {
        // The manager is a static singleton and Robolectric keeps static fields between tests in
        // one sandbox, so activities, start counts and listeners of earlier tests would leak in.
        Field instance = ZmActivityLifecycleMgr.class.getDeclaredField("mInstance");
        // The reflective write clears the private static field, so the next getInstance builds a
        // fresh manager.
        instance.setAccessible(true);
        instance.set(null, null);
        mgr = ZmActivityLifecycleMgr.getInstance();
        // The recorder is installed before any activity is built, so the first create/start is
        // already logged.
        mgr.setProcessStateImpl(recorder);
        mgr.addUIStateListener(recorder);
    }

    @After
    public void tearDown() {
        mgr.removeUIStateListener(recorder);
        // The cast assumes the test application implements IProcessStateImpl; otherwise it throws
        // ClassCastException.
        mgr.setProcessStateImpl((IProcessStateImpl) RuntimeEnvironment.getApplication());
    }

    private <T extends ZMActivity> ActivityController<T> build(Class<T> cls, String label) {
        // The label is registered before any lifecycle call, so events raised during create or
        // start can already be labelled.
        ActivityController<T> c = Screens.add(Robolectric.buildActivity(cls));
        labels.put(c.get(), label);
        return c;
    }

    private ActivityController<ZMActivity> launch(String label) {
        // Robolectric's setup() runs create, start, postCreate, resume and visible in order.
        return build(ZMActivity.class, label).setup();
    }

    private static void idleMs(long ms) {
        // Advances the main looper by exactly ms so delayed posts fire at a known moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tracksOneActivityThroughItsLifecycle() {
        ActivityController<ZMActivity> a = launch("A");
        ZMActivity activity = a.get();
        // getActivity looks the activity up by class name.
        assertSame(activity, mgr.getActivity(ZMActivity.class.getName()));
        assertSame(activity, mgr.getTopActivity());
        assertSame(activity, mgr.getActiveActivity());
        assertTrue(mgr.isAtFront());
        // setup() runs the main looper, so the posted stable-foreground report has arrived; the
        // process implementation hears of the stable foreground before the UI listeners.
        assertEquals(Arrays.asList("processFront A", "frontInStable A", "uiFront A"), events);

        // Pause plus stop of the only activity gives the process-level background report before
        // the per-activity one.
        events.clear();
        a.pause().stop();
        assertEquals(Arrays.asList("processBackground A", "background A"), events);
        assertFalse(mgr.isAtFront());
        // A stopped activity is no longer active, but it stays top until it is destroyed.
        assertNull(mgr.getActiveActivity());
        assertSame(activity, mgr.getTopActivity());

        events.clear();
        // The background UI report is delayed: 499 ms gives nothing and one more millisecond
        // delivers it, so the delay is 500 ms.
        idleMs(499);
        assertTrue(events.isEmpty());
        idleMs(1);
        assertEquals(Arrays.asList("uiBackground"), events);

        // Destroying the last activity clears both the class-name lookup and the top activity.
        a.destroy();
        assertNull(mgr.getActivity(ZMActivity.class.getName()));
        assertNull(mgr.getTopActivity());
    }

    @Test
    public void switchingActivitiesReportsProcessChangesOnlyAtFirstStartAndLastStop() {
        // A is paused and B is launched before A stops, so the process never has zero started
        // activities and no process background event appears.
        ActivityController<ZMActivity> a = launch("A");
        a.pause();
        ActivityController<ZMActivity> b = launch("B");
        a.stop();
        idleMs(1000);
        // B is active, so the pending background check finds the UI still in front.
        assertEquals(Arrays.asList("processFront A", "frontInStable A", "uiFront A",
                "frontInStable B", "uiFront B", "background A"), events);
        assertTrue(mgr.isAtFront());
        // With two instances of the same class, the lookup by class name returns the newer one, B.
        assertSame(b.get(), mgr.getActivity(ZMActivity.class.getName()));

        // Destroying A keeps B as top; destroying B clears it.
        a.destroy();
        assertSame(b.get(), mgr.getTopActivity());
        events.clear();
        // Once B, the only started activity, stops, the process-level background is reported for
        // B.
        b.pause().stop();
        assertEquals(Arrays.asList("processBackground B", "background B"), events);
        b.destroy();
        assertNull(mgr.getTopActivity());
    }

    @Test
    public void foregroundReportIsPostedSoATransitActivityReportsNothing() {
        // A is brought to resumed without running the looper, so its stable-foreground report is
        // still queued.
        ActivityController<ZMActivity> a = build(ZMActivity.class, "A").create().start().resume();
        a.pause();
        // Running the looper after A's pause delivers only the immediate processFront; the queued
        // stable report finds no active activity and reports nothing.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("processFront A"), events);

        // Several resumes in one main-loop pass give one report.
        a.resume();
        ActivityController<ZMActivity> b = launch("B");
        ShadowLooper.idleMainLooper();
        // Exactly one frontInStable and one uiFront arrive for the A resume and the B launch
        // together.
        assertEquals(1, events.stream().filter(e -> e.startsWith("frontInStable")).count());
        assertEquals(1, events.stream().filter(e -> e.startsWith("uiFront")).count());

        // Saving state takes an activity out of the active set before it is paused.
        b.saveInstanceState(new Bundle());
        a.saveInstanceState(new Bundle());
        // Both activities are still resumed but have saved state, so the manager has no active
        // activity.
        assertNull(mgr.getActiveActivity());
    }

    @Test
    public void multiWindowActivityIsActiveFromStartUntilStop() {
        ActivityController<ZMActivity> a = build(ZMActivity.class, "A");
        // Multi-window mode must be set before create so that start already counts as making the
        // activity active.
        shadowOf(a.get()).setInMultiWindowMode(true);
        a.create().start();
        // After start alone, with no resume, the activity is already active and on top.
        assertSame(a.get(), mgr.getActiveActivity());
        assertSame(a.get(), mgr.getTopActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("processFront A", "frontInStable A", "uiFront A"), events);

        // A pause in multi-window mode keeps the activity active, so even 1000 ms later no
        // uiBackground is reported.
        a.resume().pause();
        assertSame(a.get(), mgr.getActiveActivity());
        idleMs(1000);
        assertFalse(events.contains("uiBackground"));

        // Only stop ends the active state, after which the delayed uiBackground arrives as the
        // last event.
        a.stop();
        assertNull(mgr.getActiveActivity());
        idleMs(1000);
        assertEquals("uiBackground", events.get(events.size() - 1));
    }

    @Test
    public void finishAllActivityVariants() {
        // Stack, newest first: C (ZMActivity), B (OtherActivity), A (ZMActivity).
        ZMActivity a = launch("A").get();
        ZMActivity b = build(OtherActivity.class, "B").setup().get();
        ZMActivity c = launch("C").get();

        // With ZMActivity in the first set nothing finishes; with the first set empty, only C, the
        // activity above B, finishes.
        mgr.finishAllActivity(new HashSet<>(Arrays.asList(ZMActivity.class.getName())),
                new HashSet<>(Arrays.asList(OtherActivity.class.getName())));
        assertEquals(Arrays.asList(false, false, false),
                Arrays.asList(a.isFinishing(), b.isFinishing(), c.isFinishing()));
        mgr.finishAllActivity(new HashSet<>(),
                new HashSet<>(Arrays.asList(OtherActivity.class.getName())));
        assertEquals(Arrays.asList(false, false, true),
                Arrays.asList(a.isFinishing(), b.isFinishing(), c.isFinishing()));

        // With OtherActivity as the only set, A finishes while B is kept; C was already finishing.
        mgr.finishAllActivity(new HashSet<>(Arrays.asList(OtherActivity.class.getName())));
        assertEquals(Arrays.asList(true, false, true),
                Arrays.asList(a.isFinishing(), b.isFinishing(), c.isFinishing()));
        // Finishing activities are still resumed but no longer count as active.
        assertSame(b, mgr.getActiveActivity());

        ZMActivity d = launch("D").get();
        // With true, the newest activity D is left running; with false it finishes too, and no
        // activity is left active.
        mgr.finishAllActivity(true);
        assertTrue(b.isFinishing());
        assertFalse(d.isFinishing());
        mgr.finishAllActivity(false);
        assertTrue(d.isFinishing());
        assertNull(mgr.getActiveActivity());
    }
}

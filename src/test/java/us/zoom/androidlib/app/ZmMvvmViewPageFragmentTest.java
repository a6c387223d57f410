/*
 * Robolectric tests of a view-pager page fragment and of the record that refers back to it. Each
 * lifecycle test sets up a conference activity and adds a Page to its content view with a
 * synchronous commit. It then drives the page either through its own performStop/performResume
 * calls or through the controller's pause/stop/start/resume. Finally it checks the page's resumed
 * flag and, where relevant, the state of its view lifecycle. The last two tests wrap a page in
 * ZMFragmentBackRecord: the record must return the same fragment and arguments while the page is
 * reachable, and null for both after garbage collection once nothing else holds the page.
 */
package us.zoom.androidlib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZmMvvmViewPageFragmentTest {
    /**
     * JUnit rule used by every test in this class before activities are built.
     */
    @Rule public final Screens screens = new Screens();

    /** A page of a view pager, with a view. */
    public static class Page extends ZmMvvmViewPageFragment {
        /**
         * Fixed tag so the base class has a non-null TAG.
         */
        @Override
        protected String getTAG() { return "Page"; }

        /**
         * A non-null view is required: without one the fragment has no view lifecycle owner, and
         * getViewLifecycleOwner throws in the assertions below.
         */
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        /**
         * Exposes the base class's mResumed flag so tests can read it without touching the
         * lifecycle.
         */
        boolean resumed() { return mResumed; }
    }

    /**
     * commitNow runs the transaction synchronously, so the returned fragment already matches the
     * activity's state, which is resumed after setup(); the tag "page" lets the fragment be found
     * by tag.
     */
    private static <F extends Fragment> F add(ActivityController<ZmFoldableConfActivity> controller, F fragment) {
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "page").commitNow();
        return fragment;
    }

    @Test
    public void pageStopsAndResumesWithItsViewLifecycle() {
        ActivityController<ZmFoldableConfActivity> controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        Page page = add(controller, new Page());
        // A second performResume on an already resumed page reports false, so the calls only
        // signal real state changes.
        assertTrue(page.resumed());
        assertFalse(page.performResume());

        // The first stop returns true and clears the flag; the repeated stop at the end returns
        // false.
        assertTrue(page.performStop());
        assertFalse(page.resumed());
        // Stopping the page also moves its view lifecycle back to CREATED.
        assertEquals(Lifecycle.State.CREATED, page.getViewLifecycleOwner().getLifecycle().getCurrentState());
        assertFalse(page.performStop());

        // Resuming after a stop returns true and brings the view lifecycle back to RESUMED.
        assertTrue(page.performResume());
        assertTrue(page.resumed());
        assertEquals(Lifecycle.State.RESUMED, page.getViewLifecycleOwner().getLifecycle().getCurrentState());
    }

    @Test
    public void pauseEndsTheResumedStateOutsideMultiWindow() {
        ActivityController<ZmFoldableConfActivity> controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        Page page = add(controller, new Page());

        // Outside multi-window mode an activity pause alone is enough to end the page's resumed
        // state.
        controller.pause();
        assertFalse(page.resumed());
    }

    @Test
    public void inMultiWindowOnlyStopEndsTheResumedState() {
        ActivityController<ZmFoldableConfActivity> controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        // Multi-window mode is set before the page is added, so the page already sees it when it
        // resumes.
        shadowOf(controller.get()).setInMultiWindowMode(true);
        Page page = add(controller, new Page());
        assertTrue(page.resumed());

        // In multi-window mode a pause leaves the page resumed; only stop clears it, and start
        // plus resume restores it.
        controller.pause();
        assertTrue(page.resumed());
        controller.stop();
        assertFalse(page.resumed());
        controller.start().resume();
        assertTrue(page.resumed());
    }

    @Test
    public void backRecordGivesBackTheFragmentAndItsArguments() {
        ActivityController<ZmFoldableConfActivity> controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("meeting", "123");
        page.setArguments(args);
        // The record wraps the fragment that add returns, which is the same instance that carries
        // args.
        ZMFragmentBackRecord record = new ZMFragmentBackRecord(add(controller, page));

        assertSame(page, record.getFragment());
        // The record returns the fragment's arguments, so the meeting value reads back as "123".
        assertEquals("123", record.getArgs().getString("meeting"));
    }

    @Test
    public void backRecordDoesNotKeepTheFragmentAlive() {
        // The page is held only by the record, so this test passes only if the record does not
        // keep it strongly reachable.
        ZMFragmentBackRecord record = new ZMFragmentBackRecord(new Page());
        // One GC pass may not collect the page, so the loop retries up to 50 times and stops as
        // soon as the fragment is gone.
        for (int i = 0; i < 50 && record.getFragment() != null; i++) {
            System.gc();
        }
        assertNull(record.getFragment());
        // Once the fragment is collected, the arguments are no longer available either.
        assertNull(record.getArgs());
    }
}

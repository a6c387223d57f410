/*
 * Robolectric tests of the video menu a host gets for another user. The menu is opened by a long
 * press on the active video or by VideoMenuFragment.show. It lists the actions that fit the
 * target's current role and sends the chosen one to the conference instance as a user command or a
 * role change, then closes. Setup adds me as host and Bob, launches the activity, marks the
 * session ready and makes Bob the active video user. Tests change roles or users through the
 * instance, idle the main looper and read the menu's rows after laying out its list.
 */
package com.belrozo.videobox.conference.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.ui.view.render.ZmUserVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class VideoMenuFragmentTest {
    @Rule public final Screens screens = new Screens();
    private static final long ME = 16778240L, BOB = 16779264L;
    private IConfInst confInst;
    private ActivityController<ZmFoldableConfActivity> screen;
    private ZmFoldableConfActivity activity;
    private CmmUser me, bob;

    @Before
    public void hostSeesBobTalking() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        me = new CmmUser(ME, "Me");
        me.setHost(true);
        bob = new CmmUser(BOB, "Bob");
        confInst.addUser(me, true);
        confInst.addUser(bob, false);
        screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        activity = screen.get();
        // The session and the active user are set after launch, so the active video view shows Bob
        // before any long press.
        confInst.setSessionReady();
        confInst.setActiveVideoUser(BOB);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoMenuFragment menu() {
        // This returns null when no video menu is attached, and the tests use that to check that
        // the menu closed.
        return VideoMenuFragment.findVideoMenu(activity.getSupportFragmentManager());
    }

    private RecyclerView menuList() {
        RecyclerView recyclerView = menu().requireView().findViewById(R.id.recyclerView);
        // The list is measured and laid out so its rows exist before they are read or clicked.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView;
    }

    private List<String> shown() {
        RecyclerView recyclerView = menuList();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            labels.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txtLabel)).getText().toString());
        }
        return labels;
    }

    private void longPressActiveVideo() {
        ZmActiveUserVideoView view = activity.findViewById(R.id.videoView);
        long down = SystemClock.uptimeMillis();
        // One pointer stays down at (10, 10) for one second of looper time before it lifts, which
        // the test expects to open the menu. The up event keeps the same down time, so both events
        // belong to one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private long[] lastUserCmd() {
        List<long[]> cmds = confInst.getHandledUserCmds();
        // This throws if no command was handled, so a test that expected one fails here.
        return cmds.get(cmds.size() - 1);
    }

    @Test
    public void aMenuPausedAndResumedStillFollowsRoleChanges() {
        longPressActiveVideo();
        // Pausing and resuming must not cut the open menu off from user updates: after Bob becomes
        // co-host its rows change.
        screen.pause().resume();
        bob.setCoHost(true);
        confInst.updateUser(BOB);
        idle();
        assertEquals(List.of("Make host", "Withdraw co-host permission"), shown());
    }

    @Test
    public void longPressOnTheActiveVideoListsOnlyTheActionsThatApplyAsRolesChange() {
        longPressActiveVideo();
        assertNotNull(menu());
        assertEquals(List.of("Make host", "Make co-host"), shown());
        bob.setCoHost(true);
        confInst.updateUser(BOB);
        idle();
        assertEquals(List.of("Make host", "Withdraw co-host permission"), shown());
        // The second row withdraws co-host. It records {51, BOB} and closes the menu.
        menuList().getChildAt(1).performClick();
        idle();
        assertArrayEquals(new long[]{51, BOB}, lastUserCmd());
        assertNull(menu());

        // The host role moves to Bob: as an attendee I am offered nothing.
        me.setHost(false);
        bob.setHost(true);
        // This user status event for Bob comes after the role swap and before the next long press.
        // The menu still opens, but its list is GONE.
        confInst.fireUserStatusChanged(1, BOB, 0);
        longPressActiveVideo();
        assertEquals(View.GONE, menu().requireView().findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aMenuOpenWhenItsScreenClosesReleasesItsVideo() {
        // Here the menu is shown directly with 1 for Bob, so its video view holds a renderer while
        // the screens are still open.
        VideoMenuFragment.show(activity, 1, BOB);
        idle();
        ZmUserVideoView video = menu().requireView().findViewById(R.id.videoView);
        long renderInfo = video.getRenderingUnit().getRenderInfo();
        assertNotNull(confInst.getVideoObj().getRenderer(renderInfo));
        // Closing the screens with the menu still open must release that renderer.
        screens.close();
        assertNull(confInst.getVideoObj().getRenderer(renderInfo));
    }

    @Test
    public void menuClosesWhenItsUserLeaves() {
        VideoMenuFragment.show(activity, 1, BOB);
        idle();
        // An id that is in no meeting, ME + 7, leaving does not close the menu. Only Bob leaving
        // does.
        confInst.leaveUser(ME + 7);
        idle();
        assertNotNull(menu());
        confInst.leaveUser(BOB);
        idle();
        assertNull(menu());
    }

    @Test
    public void backstageUserActionsGoToTheSamePersonsWebinarUser() {
        // Bob is mapped to the webinar user BOB + 1, so the first action of the menu shown with 4
        // is recorded for BOB + 1, not for BOB.
        GRMgr.getInstance().setWebinarUser(BOB, BOB + 1);
        VideoMenuFragment.show(activity, 4, BOB);
        idle();
        menuList().getChildAt(0).performClick();
        idle();
        assertArrayEquals(new long[]{1, BOB + 1}, lastUserCmd());
    }

    @Test
    public void inAWebinarTheHostTurnsAPanelistIntoAnAttendee() {
        confInst.getConfContext().setWebinar(true);
        VideoMenuFragment.show(activity, 1, BOB);
        idle();
        // The webinar flag is cleared after the menu opens but before its rows are read. The
        // attendee row still shows, so the rows reflect the state when the menu was opened.
        confInst.getConfContext().setWebinar(false);
        assertEquals(List.of("Make host", "Make co-host", "Change role to attendee"), shown());
        // The third row records a role change of {0, BOB} with the meeting controller, not a user
        // command, and it closes the menu.
        menuList().getChildAt(2).performClick();
        idle();
        List<long[]> changes = ConfInstManager.getInstance().getMeetingController().getRoleChanges();
        assertArrayEquals(new long[]{0, BOB}, changes.get(changes.size() - 1));
        assertNull(menu());
    }
}

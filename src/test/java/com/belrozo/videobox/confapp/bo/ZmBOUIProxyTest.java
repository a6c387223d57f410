/*
 * Drives the breakout-room manager singleton through its fire methods while a conference activity
 * is on screen, then checks which dialogs appear, their messages and buttons, and the manager
 * state that each button leaves behind. Each test starts from a reset manager with two rooms and a
 * host name, builds the activity through the Screens rule so it is closed afterwards, and idles
 * the main looper before each lookup so that dialog fragments committed by an event exist by then.
 * Dialog text is read through Robolectric's dialog shadows.
 */
package com.belrozo.videobox.confapp.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.bo.view.ZmBOMeetingEndDialogFragment;
import com.belrozo.videobox.confapp.bo.view.ZmBORoomSelectFragment;
import com.belrozo.videobox.confapp.bo.utils.ZmBOExternalUtil;
import com.belrozo.videobox.confapp.bo.view.ZmBOStartRequestDialog;
import com.belrozo.videobox.confapp.bo.view.ZmTabletBORoomSelectFragment;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.view.TipDialogHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmBOUIProxyTest {
    @Rule public final Screens screens = new Screens();
    /**
     * Node id of the local user; every start event and room assignment in these tests uses it.
     */
    private static final long MY_ID = 16778240L;
    /**
     * The enum name is the tip's fragment tag, so the same string serves for isTipShown and for
     * finding the tip's dialog.
     */
    private static final String ATTENDEE_TIP = TipMessageType.TIP_BO_NEW_ATTENDEE_WAIT_UNASSIGNED.name();
    /**
     * A process-wide singleton that keeps its state between tests, so freshRooms must reset it
     * first.
     */
    private final ZmBOMgr bo = ZmBOMgr.getInstance();
    private ZmFoldableConfActivity activity;

    @Before
    public void freshRooms() {
        bo.reset();
        // Clears Robolectric's record of the latest alert dialog so that getLatestAlertDialog
        // cannot return a dialog from an earlier test.
        ShadowAlertDialog.reset();
        bo.addRoom("r1", "Room 1");
        bo.addRoom("r2", "Room 2");
        bo.setMasterName("Host");
        // This start runs before the activity exists, so tests that check the start's dialog fire
        // it again once the activity is built.
        bo.fireBOStarted(MY_ID);
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that pending fragment transactions commit, fails with the tag as its message
     * if no fragment has that tag, and returns that fragment's dialog cast to AlertDialog.
     */
    private AlertDialog fragmentDialog(String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Idles before asking, because showing or dismissing a tip is committed on the main looper.
     */
    private boolean attendeeTipShown() {
        idle();
        return TipDialogHelper.isTipShown(activity.getSupportFragmentManager(), ATTENDEE_TIP);
    }

    @Test
    public void assignedRoomAsksToJoinAndJoinReachesTheEngine() {
        // The assignment has to come before the start: the invite then names the host set in
        // freshRooms and the assigned room, and its positive button joins r2.
        bo.assign(MY_ID, "r2");
        bo.fireBOStarted(MY_ID);
        AlertDialog dialog = fragmentDialog(ZmBOStartRequestDialog.class.getName());
        assertEquals("Host invites you to join Room 2", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("r2", bo.getMyRoom());

        // r9 was never added, so the invite has no room name and uses the generic wording.
        bo.fireSwitchRequest("r9");
        assertEquals("Host invites you to join a breakout room",
                message(fragmentDialog(ZmBOStartRequestDialog.class.getName())));
    }

    @Test
    public void noAssignedRoomListsTheRoomsToChoose() {
        bo.fireBOStarted(MY_ID);
        AlertDialog dialog = fragmentDialog(ZmBORoomSelectFragment.class.getName());
        // Two rooms were added in freshRooms; item 0 is r1, the first one added.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("r1", bo.getMyRoom());
    }

    @Test
    public void onlyAnOpenRoomIsJoinedNotOnePickedAfterTheRoomsEnded() {
        bo.fireBOStarted(MY_ID);
        AlertDialog picker = fragmentDialog(ZmBORoomSelectFragment.class.getName());
        // The picker stays on screen while the manager joins a room and the rooms then end, so the
        // later click selects from a list that has gone out of date.
        bo.joinBO("r9");
        bo.fireBOEnded();
        idle();
        shadowOf(picker).clickOnItem(0);
        idle();
        assertFalse(bo.isInBOMeeting());
        // The click must neither put the user back in a room nor reveal the ask-for-help button,
        // which is visible only inside a room.
        assertEquals(View.GONE, activity.findViewById(R.id.btnBOAskForHelp).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheRoomsAreListedInTheTabletDialog() {
        bo.fireBOStarted(MY_ID);
        // The sw600dp qualifier makes the activity use the tablet picker, which has its own
        // fragment tag.
        assertEquals(2, fragmentDialog(ZmTabletBORoomSelectFragment.class.getName()).getListView().getAdapter().getCount());
    }

    @Test
    public void stopRequestInARoomCountsDownAndLeaveReachesTheEngine() {
        bo.joinBO("r1");
        bo.fireStopRequest(30);
        AlertDialog dialog = fragmentDialog(ZmBOUIProxy.BO_MEETING_LEAVE_BO_TAG);
        assertEquals("Breakout rooms close in 30 seconds", message(dialog));
        // Two seconds of looper time pass, so the same dialog must count down from 30 to 28
        // without being replaced.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Breakout rooms close in 28 seconds", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(bo.isInBOMeeting());
    }

    @Test
    public void stopRequestClearsTheTipsWithNoWaitLeavesAtOnceAndOutsideARoomShowsNothing() {
        // Before any room is joined: the stop request must still dismiss the attendee tip, and it
        // shows no leave dialog.
        bo.fireNewAttendeeWaitUnAssigned();
        assertTrue(attendeeTipShown());
        bo.fireStopRequest(30);
        assertFalse(attendeeTipShown());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOUIProxy.BO_MEETING_LEAVE_BO_TAG));
        bo.joinBO("r1");
        // A wait of zero seconds leaves the room at once, and no countdown dialog is added.
        bo.fireStopRequest(0);
        idle();
        assertFalse(bo.isInBOMeeting());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOUIProxy.BO_MEETING_LEAVE_BO_TAG));
    }

    @Test
    public void timeUpOffersToCloseAllAndKeepOpenSilencesLaterNotices() {
        // 150 seconds is 2.5 minutes, and it is announced as 3.
        bo.fireRunTimeUp(150);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Breakout rooms are due to close in 3 minutes", message(dialog));
        // The negative button keeps the rooms open; after it, the 60-second notice opens no new
        // dialog and no end-all is requested.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        bo.fireRunTimeUp(60);
        idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(bo.isEndAllRequested());

        bo.fireBOStarted(MY_ID); // a start clears nothing without a room: the notice stays silenced
        bo.assign(MY_ID, "r1");
        bo.fireBOStarted(MY_ID); // a start with a room lets the next notice show
        idle();
        bo.fireRunTimeUp(59);
        idle();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Breakout rooms are due to close in 1 minutes", message(next));
        // The positive button of a time-up notice asks the manager to end all rooms.
        next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(bo.isEndAllRequested());
        // the time-up notice closed the join request first
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOStartRequestDialog.class.getName()));
    }

    @Test
    public void helpIsAskedFromTheRoomsToolbarOnlyByTheAskButtonAndARefusalIsTold() {
        // The conf instance needs no sharer and a ready session before the tap, or the toolbar
        // checked below does not show.
        ConfInstManager.getInstance().getDefaultConfInst().setShareUser(0);
        ConfInstManager.getInstance().getDefaultConfInst().setSessionReady();
        idle();
        // a tap on the meeting shows the toolbar; joining a room adds the ask button to it
        View video = activity.findViewById(R.id.videoView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap; the half second of
        // idling lets the toolbar's delayed work run.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View askForHelp = activity.findViewById(R.id.btnBOAskForHelp);
        assertEquals(View.GONE, askForHelp.getVisibility());
        bo.joinBO("r1");
        idle();
        assertEquals(View.VISIBLE, askForHelp.getVisibility());
        askForHelp.performClick();
        idle();
        // The first request is cancelled with the negative button. The count of 1 after the
        // second, confirmed request proves that the cancel sent nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        askForHelp.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, bo.getHelpRequests());

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A result of 0 shows no dialog, as the unchanged latest dialog proves; a result of 1
        // shows the refusal.
        bo.fireHelpHandled(0);
        idle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        bo.fireHelpHandled(1);
        idle();
        assertEquals("The host cannot come to help now", message(ShadowAlertDialog.getLatestAlertDialog()));

        // back in the main session, the toolbar stays without the ask button
        bo.fireStopRequest(0);
        idle();
        assertEquals(View.GONE, askForHelp.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLeave).getVisibility());
    }

    @Test
    public void roomsEndingWhileTheHostIsInTheMainSessionLeaveNoBreakoutDialog() {
        // The user has not joined a room here, so the host's stopping tick opens the end-all
        // countdown under its string tag.
        bo.fireStoppingTick(10);
        fragmentDialog("bo_end_all_bo_in_bo_tag");
        bo.fireBOEnded();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bo_end_all_bo_in_bo_tag"));
        AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The breakout rooms have been ended", message(ended));
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After OK on the ended notice, every dialog shown during the test must be closed,
        // including the countdown.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void hostStoppingTicksUpdateOneDialogAndEndedRoomsReturnToTheMainSession() {
        bo.fireStoppingTick(20);
        AlertDialog dialog = fragmentDialog("bo_end_all_bo_in_bo_tag");
        // A later tick rewrites the message of the dialog that is already open instead of opening
        // a second one.
        bo.fireStoppingTick(19);
        idle();
        assertEquals("Breakout rooms close in 19 seconds", message(dialog));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bo_end_all_bo_in_bo_tag")).dismiss();
        // Once the user has dismissed the countdown, further ticks do not reopen it.
        bo.fireStoppingTick(18);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bo_end_all_bo_in_bo_tag"));

        bo.joinBO("r1");
        // The switch request leaves a join invite on screen; the ended notice's OK must also
        // remove it.
        bo.fireSwitchRequest("r2");
        idle();
        bo.fireBOEnded();
        idle();
        AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The breakout rooms have been ended", message(ended));
        // OK returns to the main session, where no breakout room UI stays
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(bo.isInBOMeeting());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOStartRequestDialog.class.getName()));
    }

    @Test
    public void theActivityDisclaimerIsShownOnceWhenTheEngineAsks() {
        bo.firePromptActDisclaimer();
        assertEquals("The host can see your activity in breakout rooms",
                message(fragmentDialog(ZmBOExternalUtil.ActDisclaimerDialog.class.getName())));
        // Showing the disclaimer clears the manager's prompt flag, so the engine does not ask for
        // it again.
        assertFalse(bo.isNeedPromptActDisclaimer());
    }

    @Test
    public void inviteBackToMainSessionIsShownOnceAndReturnLeavesTheRoom() {
        bo.joinBO("r1");
        bo.fireReturnToMain(10);
        AlertDialog dialog = fragmentDialog("bo_invite_return_to_main_session_tag");
        assertEquals("Host invites you back to the main session", message(dialog));
        // A repeated invite keeps the same dialog instance and adds no second fragment.
        bo.fireReturnToMain(10);
        idle();
        assertSame(dialog, fragmentDialog("bo_invite_return_to_main_session_tag"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(bo.isInBOMeeting());
    }

    @Test
    public void aHostChangeHidesTheUnassignedAttendeeNoticeFromWhoIsNoLongerHost() {
        CmmUser me = new CmmUser(MY_ID, "Me");
        // The local user is registered in the conf instance so that the host check behind the tip
        // reads this object's host flag.
        ConfInstManager.getInstance().getDefaultConfInst().addUser(me, true);
        me.setHost(true);
        bo.fireNewAttendeeWaitUnAssigned();
        assertEquals("A new attendee is waiting to be assigned to a breakout room", message(fragmentDialog(ATTENDEE_TIP)));
        // The host changes while the local user is still host, so the tip stays; it is hidden only
        // after the flag is cleared.
        bo.fireHostChanged();
        assertTrue(attendeeTipShown());
        me.setHost(false);
        bo.fireHostChanged();
        assertFalse(attendeeTipShown());
    }
}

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

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.confapp.bo.view.ZmBOMeetingEndDialogFragment;
import com.belrozo.videobox.confapp.bo.view.ZmBORoomSelectFragment;
import com.belrozo.videobox.confapp.bo.view.ZmBOStartRequestDialog;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ZmBOUIProxyTest {
    private static final long MY_ID = 16778240L;
    private final ZmBOMgr bo = ZmBOMgr.getInstance();
    private ZmFoldableConfActivity activity;

    @Before
    public void freshRooms() {
        bo.reset();
        ShadowAlertDialog.reset();
        bo.addRoom("r1", "Room 1");
        bo.addRoom("r2", "Room 2");
        bo.setMasterName("Host");
        activity = Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog fragmentDialog(String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void assignedRoomAsksToJoinAndJoinReachesTheEngine() {
        bo.assign(MY_ID, "r2");
        bo.fireBOStarted(MY_ID);
        AlertDialog dialog = fragmentDialog(ZmBOStartRequestDialog.class.getName());
        assertEquals("Host invites you to join Room 2", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("r2", bo.getMyRoom());
    }

    @Test
    public void noAssignedRoomListsTheRoomsToChoose() {
        bo.fireBOStarted(MY_ID);
        AlertDialog dialog = fragmentDialog(ZmBORoomSelectFragment.class.getName());
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("r1", bo.getMyRoom());
    }

    @Test
    public void stopRequestInARoomCountsDownAndLeaveReachesTheEngine() {
        bo.joinBO("r1");
        bo.fireStopRequest(30);
        AlertDialog dialog = fragmentDialog(ZmBOUIProxy.BO_MEETING_LEAVE_BO_TAG);
        assertEquals("Breakout rooms close in 30 seconds", message(dialog));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Breakout rooms close in 28 seconds", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(bo.isInBOMeeting());
    }

    @Test
    public void stopRequestWithNoWaitLeavesAtOnceAndOutsideARoomShowsNothing() {
        bo.fireStopRequest(30);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOUIProxy.BO_MEETING_LEAVE_BO_TAG));
        bo.joinBO("r1");
        bo.fireStopRequest(0);
        idle();
        assertFalse(bo.isInBOMeeting());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOUIProxy.BO_MEETING_LEAVE_BO_TAG));
    }

    @Test
    public void timeUpOffersToCloseAllAndKeepOpenSilencesLaterNotices() {
        bo.fireRunTimeUp(150);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Breakout rooms are due to close in 2 minutes", message(dialog));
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
        bo.fireRunTimeUp(60);
        idle();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Breakout rooms are due to close in 1 minutes", message(next));
        next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(bo.isEndAllRequested());
        // the time-up notice closed the join request first
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ZmBOStartRequestDialog.class.getName()));
    }

    @Test
    public void helpIsAskedOnlyFromTheAskButtonAndARefusalIsTold() {
        ZmBOViewModel viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(ZmBOViewModel.class);
        viewModel.getShowBOHelpDialog().setValue(true);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        viewModel.getShowBOHelpDialog().setValue(true);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, bo.getHelpRequests());

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        bo.fireHelpHandled(0);
        idle();
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        bo.fireHelpHandled(1);
        idle();
        assertEquals("The host cannot come to help now", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void hostStoppingTicksUpdateOneDialogAndEndedRoomsAreTold() {
        bo.fireStoppingTick(20);
        AlertDialog dialog = fragmentDialog("bo_end_all_bo_in_bo_tag");
        bo.fireStoppingTick(19);
        idle();
        assertEquals("Breakout rooms close in 19 seconds", message(dialog));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bo_end_all_bo_in_bo_tag")).dismiss();
        bo.fireStoppingTick(18);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bo_end_all_bo_in_bo_tag"));

        bo.fireBOEnded();
        idle();
        assertEquals("The breakout rooms have been ended", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void inviteBackToMainSessionIsShownOnceAndReturnLeavesTheRoom() {
        bo.joinBO("r1");
        bo.fireReturnToMain(10);
        AlertDialog dialog = fragmentDialog("bo_invite_return_to_main_session_tag");
        assertEquals("Host invites you back to the main session", message(dialog));
        bo.fireReturnToMain(10);
        idle();
        assertSame(dialog, fragmentDialog("bo_invite_return_to_main_session_tag"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(bo.isInBOMeeting());
    }
}

/*
 * Drives the full-size conference screen under Robolectric and checks how it reacts when meeting
 * events are fired on the default conf instance. The events covered are join and leave name tips,
 * the connecting sound, the leave and end flows, the delayed audio offer, the share barrier and
 * the recording reminder. Every test gets that instance from ConfInstManager, so changes to it
 * outlive a test unless freshMeeting undoes them; that is why freshMeeting runs both before and
 * after each test. Fired events are handled through the main looper, so each test calls idle() or
 * idleFor before it asserts. Screens tracks every launched activity so the rule and the @After can
 * close them.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.dialog.JoinAudioDialog;
import com.belrozo.videobox.conference.ui.dialog.UserNotificationDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.LeaveConfModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipConfModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ConfUICommand;
import us.zoom.videomeetings.R;

/**
 * The full-screen proxies that ConfUiProxy attaches next to the dialog proxy: the call's sound,
 * leaving the meeting, the meeting's status toasts and tips, and users joining and leaving; each
 * event raised by the meeting engine stand-in or by the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfProxiesTest {
    @Rule public final Screens screens = new Screens();
    /**
     * My own node id; the same value is passed to addUser and later to setShareUser and
     * fireUserStatusChanged, so those events concern me rather than another user.
     */
    private static final long MY_ID = 16778240L;
    /**
     * Fragment tag under which the join and leave name tips are looked up.
     */
    private static final String TOAST_TIP = "ToastTipHelper";
    private IConfInst confInst;
    private CmmUser me;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // Users left by an earlier test are removed first, so the meeting holds only me and any
        // later count or name check starts from one user.
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        me = new CmmUser(MY_ID, "Me");
        confInst.addUser(me, true);
        // Flags that single tests turn on are reset here: no silent mode, no connecting call, no
        // sharer, name tips on, no share barrier, no webinar, no recording.
        confInst.setInSilentMode(false);
        confInst.setCallConnecting(false);
        confInst.setShareUser(0);
        confInst.getConfContext().setJoinLeaveNameTipEnabled(true);
        confInst.getConfContext().setShareAllowedWithBarrier(false);
        confInst.getConfContext().setWebinar(false);
        confInst.getConfStatus().setShareBarrierMask(0);
        confInst.getRecordMgr().setBeingRecorded(false);
    }

    /** The next test finds a fresh meeting too: no webinar, share or connecting call of this one. */
    @After
    public void leaveAFreshMeeting() {
        // Screens are closed before the reset; calling freshMeeting again undoes what this test
        // changed on the shared instance, except settings it does not touch, such as the
        // silent-mode tip flag.
        screens.close();
        freshMeeting();
    }

    private ZmFoldableConfActivity launch() {
        // setup() takes the activity through create, start and resume, so its proxies are attached
        // before the test fires anything.
        return Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
    }

    private static void idle() {
        // Runs only tasks that are already due; work posted with a delay needs idleFor, which
        // moves the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfLiveDataCenter liveData(ZmFoldableConfActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    private static String tipText(ZmFoldableConfActivity activity, String tag) {
        // Returns null when no fragment has the tag or its dialog is not built yet; otherwise it
        // reads the standard message view, so it suits only dialogs that use android.R.id.message.
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (tip == null || tip.getDialog() == null) {
            return null;
        }
        return ((TextView) tip.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static int shownDialogs(ZmFoldableConfActivity activity) {
        int count = 0;
        // ShadowDialog keeps every dialog shown so far, dismissed ones included, so this count
        // only grows; filtering by owner ignores dialogs of other activities.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog.getOwnerActivity() == activity ? 1 : 0;
        }
        return count;
    }

    private static String endMessage(ZmFoldableConfActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call would read the
        // next started screen, not this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MeetingEndMessageActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(MeetingEndMessageActivity.EXTRA_MESSAGE);
    }

    @Test
    public void aUserJoiningAndLeavingShowsTheirNameInOneTipEach() {
        ZmFoldableConfActivity activity = launch();
        // The baseline is taken after launch, so dialogs shown during setup do not count. The join
        // must add exactly one dialog (shown+1) and the leave one more (shown+2), which proves
        // each event opens a new tip instead of reusing the last one.
        int shown = shownDialogs(activity);
        confInst.joinUser(new CmmUser(2L, "Ann"), 0);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_user_joined_41162, "Ann"), tipText(activity, TOAST_TIP));
        assertEquals(shown + 1, shownDialogs(activity));

        confInst.leaveUser(2L);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_user_left_41162, "Ann"), tipText(activity, TOAST_TIP));
        assertEquals(shown + 2, shownDialogs(activity));
    }

    @Test
    public void aUserComingIntoTheWaitingRoomIsToldToTheHost() {
        // This flag is not reset by freshMeeting, so the test turns it off again itself once the
        // event has been handled.
        confInst.getConfContext().setSilentModeTipEnabled(true);
        ZmFoldableConfActivity activity = launch();
        CmmUser waiting = new CmmUser(2L, "Ann");
        waiting.setInSilentMode(true);
        confInst.joinUser(waiting, 0);
        idle();
        confInst.getConfContext().setSilentModeTipEnabled(false);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UserNotificationDialog.class.getName()));
    }

    @Test
    public void noNameTipWhenTheMeetingHidesJoinAndLeaveNames() {
        // With name tips turned off before launch, the join leaves no fragment under the tag, so
        // tipText returns null.
        confInst.getConfContext().setJoinLeaveNameTipEnabled(false);
        ZmFoldableConfActivity activity = launch();
        confInst.joinUser(new CmmUser(2L, "Ann"), 0);
        idle();
        assertNull(tipText(activity, TOAST_TIP));
    }

    @Test
    public void joiningUsersWhoCannotTalkOrAreFailoversAreNotNamed() {
        ZmFoldableConfActivity activity = launch();
        // A user joined with a second argument of 1 instead of the usual 0, and a user marked as
        // failover, must both join without a tip.
        confInst.joinUser(new CmmUser(2L, "Muted"), 1);
        CmmUser failover = new CmmUser(3L, "Failover");
        failover.setFailoverUser(true);
        confInst.joinUser(failover, 0);
        idle();
        assertNull(tipText(activity, TOAST_TIP));

        // The failover user leaving must not be named either.
        confInst.leaveUser(3L);
        idle();
        assertNull(tipText(activity, TOAST_TIP));
    }

    @Test
    public void hostsGetOneLateRefreshForABurstOfHandsAndAnAtOnceOneForCoHosts() {
        me.setHost(true);
        confInst.getConfContext().setWebinar(true);
        ZmFoldableConfActivity activity = launch();
        List<Object> refreshes = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every value posted is appended to the list,
        // one entry per refresh.
        liveData(activity).getConfLiveData(ZmConfLiveDataType.REFRESH_USER_LIST).observeForever(refreshes::add);
        // Worked timing: two events in a row give no refresh after 500 ms and exactly one after
        // 1100 ms. The refresh is therefore delayed by more than 500 ms, and the burst is merged
        // into one.
        confInst.fireUserStatusChanged(41, 2L, 0);
        confInst.fireUserStatusChanged(42, 3L, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, refreshes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, refreshes.size());

        // These two codes refresh without delay: a plain idle() moves the count from 1 to 2, one
        // refresh for both events.
        confInst.fireUserStatusChanged(50, 2L, 0);
        confInst.fireUserStatusChanged(51, 3L, 0);
        idle();
        assertEquals(2, refreshes.size());

        me.setHost(false);
        confInst.fireUserStatusChanged(41, 2L, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, refreshes.size());
    }

    @Test
    public void theDuduRepeatsWhileTheCallConnectsAndStopsWhenTheSessionIsReady() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration and no preparation delay. The create
        // listener records each player's shadow, so the test can count how many players exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        confInst.setCallConnecting(true);
        launch();
        // Three seconds span three playbacks of the sound, yet only one player exists and it is
        // still started, so the sound repeats on the same player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Session readiness must bring that player to the END state.
        confInst.setSessionReady();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void backWhileTheCallConnectsClosesTheScreenAndItsDudu() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        ZmFoldableConfActivity activity = launch();
        // Here connecting begins after launch, so the sound must also start for a screen that is
        // already showing.
        confInst.setCallConnecting(true);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        // The player's END state is checked only after the screen is closed, so it is closing the
        // finished screen that ends the sound.
        screens.close();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aCallThatTimesOutShowsTheMessageAndLeaves() {
        ZmFoldableConfActivity activity = launch();
        // The command's string payload becomes the end screen's message word for word.
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.CALL_TIME_OUT, "No answer"));
        idle();
        assertEquals("No answer", endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void beingLetOutOfTheMeetingSaysWhyUnlessMovedToTheWaitingRoom() {
        ZmFoldableConfActivity activity = launch();
        // Being moved to the waiting room keeps the screen open and only switches its view mode;
        // being expelled afterwards finishes it with the expelled message.
        confInst.fireConfStatusCommand(LeaveConfModel.CMD_CONF_LEAVE_COMPLETE, LeaveConfModel.LEAVE_REASON_MOVED_TO_WAITING_ROOM);
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(ZmConfViewMode.WAITING_JOIN_VIEW, liveData(activity).getConfLiveData(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE).getValue());

        confInst.fireConfStatusCommand(LeaveConfModel.CMD_CONF_LEAVE_COMPLETE, LeaveConfModel.LEAVE_REASON_EXPELLED);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_expelled_by_host), endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHostAloneLeavesThroughThePanelWhichLosesCancelWithTheConnection() {
        me.setHost(true);
        ZmFoldableConfActivity activity = launch();
        confInst.setSessionReady();
        idle();
        activity.findViewById(R.id.btnLeave).performClick();
        idle();
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.btnEndMeeting).getParent()).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnLeaveMeeting).getVisibility());
        assertFalse(activity.isFinishing());

        // A dropped connection removes the panel's cancel button and replaces its message, leaving
        // ending the meeting as the only way out.
        confInst.setConfConnected(false);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btnLeaveCancel).getVisibility());
        assertEquals(activity.getString(R.string.zm_msg_leave_disconnected),
                ((TextView) activity.findViewById(R.id.txtLeaveMsg)).getText().toString());

        activity.findViewById(R.id.btnEndMeeting).performClick();
        idle();
        assertTrue(confInst.isMeetingEnded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedMeetingLeavesWithItsError() {
        ZmFoldableConfActivity activity = launch();
        // The argument 7 is formatted into the generic error message; the same command with
        // CONF_FAIL_TOKEN_EXPIRED gets its own message instead.
        confInst.fireConfStatusCommand(2, 7);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_leave_with_error, 7), endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsTheMessageAndLeaves() {
        ZmFoldableConfActivity activity = launch();
        confInst.fireConfStatusCommand(2, PipConfModel.CONF_FAIL_TOKEN_EXPIRED);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_token_expired), endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMainAppAskingToLeaveClosesTheMeeting() {
        ZmFoldableConfActivity activity = launch();
        confInst.firePTAppEvent(LeaveConfModel.PT_EVENT_ASK_TO_LEAVE, 0);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExternalUrlOpensAndTheMeetingIsLeft() {
        ZmFoldableConfActivity activity = launch();
        // The URL must open through an ACTION_VIEW intent, and the meeting screen then finishes.
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.JUMP_TO_EXTERNAL_URL, "https://example.org/after"));
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/after", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joiningWithoutAudioOffersTheAudioHalfASecondLaterAndNotAgainOnceJoined() {
        ZmFoldableConfActivity activity = launch();
        confInst.setSessionReady();
        // Straight after session readiness there is no offer yet; it appears within 500 ms of
        // looper time, so it is posted with a delay.
        idle();
        assertNull(tipText(activity, JoinAudioDialog.TAG));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.zm_msg_join_audio), tipText(activity, JoinAudioDialog.TAG));

        DialogFragment offer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(JoinAudioDialog.TAG);
        ((android.app.AlertDialog) offer.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(IConfInst.AUDIO_TYPE_COMPUTER, me.getAudioStatusObj().getAudiotype());
        assertEquals(IConfInst.AUDIO_TYPE_COMPUTER,
                liveData(activity).getUICmdLiveData(ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED).getValue());
        // Readiness fires again once my audio is joined, and after the same 500 ms no new offer
        // may appear.
        confInst.setSessionReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(tipText(activity, JoinAudioDialog.TAG));
    }

    @Test
    public void suspendingTheMeetingShowsAToast() {
        ZmFoldableConfActivity activity = launch();
        // The Boolean.TRUE payload must produce the suspend toast.
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED, Boolean.TRUE));
        idle();
        assertEquals(activity.getString(R.string.zm_lbl_suspend_success_toast_200528), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCommandsReachHandsUserListAndHostState() {
        ZmFoldableConfActivity activity = launch();
        confInst.setSessionReady();
        // Each of the three status codes must reach a different live data: hand state, user list,
        // and, for the event about MY_ID, the host change.
        confInst.fireUserStatusChanged(41, 2L, 0);
        confInst.fireUserStatusChanged(60, 2L, 0);
        confInst.fireUserStatusChanged(1, MY_ID, 0);
        idle();
        assertEquals(Boolean.TRUE, liveData(activity).getConfLiveData(ZmConfLiveDataType.REFRESH_HAND_STATE).getValue());
        assertEquals(Boolean.TRUE, liveData(activity).getConfLiveData(ZmConfLiveDataType.REFRESH_USER_LIST).getValue());
        assertNotNull(liveData(activity).getConfLiveData(ZmConfLiveDataType.HOST_CHANGE).getValue());
    }

    @Test
    public void theShareBarrierStopsMyShareAndTellsWhy() {
        // The barrier mask is 4. Command 181 with argument 2 leaves my share at MY_ID, while
        // argument 4, equal to the mask, clears the sharer to 0 and shows the tip.
        confInst.getConfStatus().setShareBarrierMask(4);
        ZmFoldableConfActivity activity = launch();
        confInst.setShareUser(MY_ID);
        idle();
        confInst.fireConfStatusCommand(181, 2);
        idle();
        assertEquals(MY_ID, confInst.getShareUserId());

        confInst.fireConfStatusCommand(181, 4);
        idle();
        assertEquals(0L, confInst.getShareUserId());
        assertEquals(activity.getString(R.string.zm_unable_to_share_in_meeting_msg_93170), tipText(activity, "TIP_UNABLE_TO_SHARE"));
    }

    @Test
    public void theRecordingReminderIsShownOnlyWhileRecordingAndThePayReminderAsked() {
        ZmFoldableConfActivity activity = launch();
        // With no recording under way, command 89 must not show the reminder.
        confInst.fireConfStatusCommand(89, 1);
        idle();
        assertNull(tipText(activity, "RECORDING_REMINDER"));

        confInst.getRecordMgr().setBeingRecorded(true);
        // Once recording is on, the same command shows the reminder, and command 82 with 600 sets
        // the payer reminder flag.
        confInst.fireConfStatusCommand(89, 1);
        confInst.fireConfStatusCommand(82, 600);
        idle();
        assertEquals(activity.getString(R.string.zm_alert_remind_recording_title_webinar_68355),
                tipText(activity, "RECORDING_REMINDER"));
        assertEquals(Boolean.TRUE, liveData(activity).getDialogLiveData(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG).getValue());
    }
}

/*
 * Checks that events from the shared conference instance make the conference activity show,
 * replace or close the expected dialog, tip or toast, and that answers in those dialogs reach the
 * instance. The events are conference status commands, user status changes, UI commands and app
 * events. Each helper fires one event and then idles the main looper, so the observers and
 * fragment transactions have finished before the assertions run. Dialogs are found by their tag in
 * the support fragment manager, or through Robolectric's record of the latest alert and all shown
 * dialogs. @Before adds me and Ann and clears silent mode, the connection flag and the panelist
 * countdown. Several tests undo the host, archive, login or disclaimer state they changed at their
 * end, since the instance carries over between tests.
 */
package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.dialog.AllowTalkDialog;
import com.belrozo.videobox.conference.ui.dialog.IncomingInvitationDialog;
import com.belrozo.videobox.conference.ui.dialog.PanelistPromptDialog;
import com.belrozo.videobox.conference.ui.dialog.ReclaimHostDialog;
import com.belrozo.videobox.conference.ui.dialog.StartVideoPromptDialog;
import com.belrozo.videobox.conference.viewmodel.model.AudioJoinViewModel;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfIncomingCallViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.MeetingCtrlModel;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;
import com.belrozo.videobox.conference.viewmodel.model.TranscriptionViewModel;
import com.belrozo.videobox.dialog.ArchiveDialog;
import com.belrozo.videobox.dialog.CannotStartVideoDialog;
import com.belrozo.videobox.dialog.CannotUnmuteDialog;
import com.belrozo.videobox.dialog.NdiBroadcastDialog;
import com.belrozo.videobox.dialog.PayerReminderDialog;
import com.belrozo.videobox.dialog.RealNameConfirmDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.ShareStartFailedDialog;
import com.belrozo.videobox.dialog.conf.CloseOtherMeetingDialog;
import com.belrozo.videobox.dialog.conf.ConfOptionsDialog;
import com.belrozo.videobox.dialog.conf.TranscriptionRequestDialog;
import com.belrozo.videobox.dialog.conf.UserLoginDialog;
import com.belrozo.videobox.fragment.ScreenNameDialog;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.ptapp.PTAppProtos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import us.zoom.proguard.CmrFullStorageDialog;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.FreeMeetingAlertDialogs;
import us.zoom.proguard.JoinLeaveBackstageResult;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConfDialogUIProxyTest {
    /**
     * Tracks the activities built through Screens.add in these tests.
     */
    @Rule public final Screens screens = new Screens();
    /**
     * Node ids; MY_ID is the user that getMyself is expected to return in these tests.
     */
    private static final long MY_ID = 16778240L;
    private static final long ANN_ID = 16779264L;
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.addUser(new CmmUser(ANN_ID, "Ann"), false);
        confInst.setInSilentMode(false);
        confInst.setConfConnected(false);
        // Stops a role change countdown that an earlier test may have left running, so it cannot
        // close a prompt in this one.
        PanelistPromptDialog.stopRoleChangeCountDown();
    }

    private static ZmFoldableConfActivity launch() {
        return Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
    }

    private static void idle() {
        // Runs only work already due; the tests that need delayed work to run advance the clock
        // with idleFor themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void conf(int cmd, long ret) {
        confInst.fireConfStatusCommand(cmd, ret);
        idle();
    }

    private void user(int cmd, long userId, int action) {
        confInst.fireUserStatusChanged(cmd, userId, action);
        idle();
    }

    private void ui(ZmConfUICmdType type, Object payload) {
        // Wraps the type and payload into the command object that the UI command listeners
        // receive.
        confInst.fireConfUICommand(new ConfUICommand<>(type, payload));
        idle();
    }

    private static Fragment fragment(ZmFoldableConfActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String shownMessage(ZmFoldableConfActivity activity, String tag) {
        // Casts the tagged fragment and reads its dialog, so it throws when no fragment has the
        // tag; it is only used where the dialog must be present.
        return messageOf(((DialogFragment) fragment(activity, tag)).getDialog());
    }

    private static String messageOf(Dialog dialog) {
        // android.R.id.message is the message TextView of the platform alert and progress dialogs.
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static AlertDialog latest() {
        // Robolectric keeps the most recently shown AlertDialog, including ones not hosted in a
        // fragment.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // performClick runs the button's listener; the idle then lets dismissals and the engine
        // calls it posts finish.
        dialog.getButton(button).performClick();
        idle();
    }

    private void invite(long meetingNumber, String from) {
        // The invitation is serialized with protobuf and sent as the payload of a common event
        // carrying the new incoming call id.
        ui(ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEventParam(ConfIncomingCallViewModel.PT_COMMON_EVENT_NEW_INCOMING_CALL,
                PTAppProtos.InvitationItem.newBuilder().setMeetingNumber(meetingNumber).setFromUserScreenName(from).build().toByteArray()));
    }

    private static AlertDialog invitation(ZmFoldableConfActivity activity) {
        // The invitation dialog's fragment is tagged with its class name.
        return (AlertDialog) ((DialogFragment) fragment(activity, IncomingInvitationDialog.class.getName())).getDialog();
    }

    @Test
    public void incomingInvitationShowsTheCallerAndAcceptingHandsTheCallToTheMeeting() {
        ZmFoldableConfActivity activity = launch();
        confInst.setConfConnected(true);
        invite(123456789L, "Ann");
        assertEquals(activity.getString(R.string.zm_msg_xxx_invite_you_to_meeting, "Ann"), messageOf(invitation(activity)));

        click(invitation(activity), DialogInterface.BUTTON_POSITIVE);
        // Accepting records the invitation's meeting number, 123456789, on the instance.
        assertEquals(Long.valueOf(123456789L), confInst.getAcceptedCallMeetingNumber());
    }

    @Test
    public void decliningAnInvitationTellsTheEngineAndTheCallerEndingClosesOnlyItsOwn() {
        ZmFoldableConfActivity activity = launch();
        invite(111L, "Ann");
        click(invitation(activity), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Long.valueOf(111L), confInst.getDeclinedCallMeetingNumber());

        invite(111L, "Ann");
        // An ended call with another number (222) leaves the dialog for 111 open; only the
        // matching number closes it.
        confInst.firePTAppEvent(ConfIncomingCallViewModel.PT_EVENT_INCOMING_CALL_ENDED, 222L);
        idle();
        assertNotNull(fragment(activity, IncomingInvitationDialog.class.getName()));
        confInst.firePTAppEvent(ConfIncomingCallViewModel.PT_EVENT_INCOMING_CALL_ENDED, 111L);
        idle();
        assertNull(fragment(activity, IncomingInvitationDialog.class.getName()));
    }

    @Test
    public void nullPayloadsAreIgnored() {
        ZmFoldableConfActivity activity = launch();
        // With null payloads neither command may add any fragment, so the manager stays empty.
        ui(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, null);
        ui(ZmConfUICmdType.PT_INVITATION_SENT, null);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void panelistPromptIsShownOnceAndAnswersTheRoleChange() {
        ZmFoldableConfActivity activity = launch();
        ui(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, Boolean.TRUE);
        // A second prompt while the first is shown must not add another: the manager holds exactly
        // one fragment.
        ui(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, Boolean.TRUE);

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        AlertDialog alert = (AlertDialog) ((DialogFragment) fragment(activity, "ZmPromptToPanelistDialog")).getDialog();
        assertEquals(activity.getString(R.string.zm_alert_remind_promote_content_267230), messageOf(alert));
        // The prompt cannot be cancelled, so only its buttons or the countdown close it.
        assertFalse(shadowOf(alert).isCancelable());

        click(alert, DialogInterface.BUTTON_POSITIVE);
        // The positive button records a true answer to the role change on the meeting controller.
        assertEquals(Boolean.TRUE, ConfInstManager.getInstance().getMeetingController().getChangeWebinarRoleAnswer());
    }

    @Test
    public void panelistPromptClosesWhenItsCountdownRunsOut() {
        ZmFoldableConfActivity activity = launch();
        ui(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE, Boolean.TRUE);
        // Still open after 20 seconds, gone after 26: the countdown closes the prompt in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNotNull(fragment(activity, "ZmPromptToPanelistDialog"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(fragment(activity, "ZmPromptToPanelistDialog"));
        // Stops the countdown so it does not outlive this test.
        PanelistPromptDialog.stopRoleChangeCountDown();
    }

    @Test
    public void claimingTheHostWithTheHostKeyShowsTheCheckThenTheStartVideoPrompt() {
        ZmFoldableConfActivity activity = launch();
        // The host key set here is "123456"; entering "000000" first takes the failing path.
        confInst.setHostKey("123456");
        user(94, MY_ID, 0);
        AlertDialog reclaim = (AlertDialog) ((DialogFragment) fragment(activity, ReclaimHostDialog.TAG)).getDialog();
        ((EditText) reclaim.findViewById(R.id.edtHostKey)).setText("000000");
        click(reclaim, DialogInterface.BUTTON_POSITIVE);
        // The check was shown in progress and closed with the engine's answer.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());
        // A wrong key gives no start video prompt.
        assertNull(fragment(activity, StartVideoPromptDialog.class.getName()));

        user(94, MY_ID, 0);
        reclaim = (AlertDialog) ((DialogFragment) fragment(activity, ReclaimHostDialog.TAG)).getDialog();
        ((EditText) reclaim.findViewById(R.id.edtHostKey)).setText("123456");
        // The right key makes me host and then shows the start video prompt; the host flag is
        // reset afterwards for later tests.
        click(reclaim, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.zm_msg_start_video_prompt),
                shownMessage(activity, StartVideoPromptDialog.class.getName()));
        assertTrue(confInst.getMyself().isHost());
        confInst.getConfStatus().setMeetingHost(MY_ID, false);
    }

    @Test
    public void theHostsRequestToStartMyVideoAsksMeAndLaterTellsTheHost() {
        ZmFoldableConfActivity activity = launch();
        user(26, ANN_ID, 0);
        AlertDialog ask = latest();
        // Ann's request is shown as an alert whose title asks me to start video.
        assertEquals(activity.getString(R.string.zm_msg_host_ask_start_video), shadowOf(ask).getTitle().toString());
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        // Takes the last entry of the handled user commands; declining must leave one whose first
        // element is 76.
        long[] cmd = confInst.getHandledUserCmds().get(confInst.getHandledUserCmds().size() - 1);
        assertEquals(76L, cmd[0]);
    }

    @Test
    public void myVideoFailingToStartAsksForTheCameraOrTellsWhy() {
        ZmFoldableConfActivity activity = launch();
        user(26, ANN_ID, 0);
        // Accepting without the camera permission makes the activity request it after the looper
        // runs one second.
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The return value 4 is formatted into the cannot start video message.
        conf(315, 4);
        assertEquals(activity.getString(R.string.zm_msg_cannot_start_video_xxx, 4),
                shownMessage(activity, CannotStartVideoDialog.class.getName()));
    }

    @Test
    public void aDialogRequestOfEachFamilyReplacesTheOneOfTheSameType() {
        ZmFoldableConfActivity activity = launch();
        conf(AudioVideoViewModel.CMD_CONF_BANDWIDTH_LIMIT_VIDEO, 1);
        AlertDialog first = latest();
        assertEquals(activity.getString(R.string.zm_msg_bandwidth_limit_disable_video), messageOf(first));
        // The same command again dismisses the first alert and shows a new one in its place.
        conf(AudioVideoViewModel.CMD_CONF_BANDWIDTH_LIMIT_VIDEO, 1);
        assertFalse(first.isShowing());
        assertTrue(latest().isShowing());

        conf(MeetingCtrlModel.CMD_CONF_NDI_BROADCAST_STATUS_CHANGED, 1);
        Fragment ndi = fragment(activity, NdiBroadcastDialog.class.getName());
        // The NDI dialog fragment is replaced: the first is no longer added, while a new one sits
        // under the same tag.
        conf(MeetingCtrlModel.CMD_CONF_NDI_BROADCAST_STATUS_CHANGED, 1);
        assertFalse(ndi.isAdded());
        assertNotNull(fragment(activity, NdiBroadcastDialog.class.getName()));
    }

    @Test
    public void tipsAndToastsOfTheMeeting() {
        ZmFoldableConfActivity activity = launch();
        // The raise hand tip is checked with me as host; the next event for Ann closes it again.
        confInst.getMyself().setHost(true);
        user(41, ANN_ID, 0);
        assertEquals(activity.getString(R.string.zm_msg_xxx_raised_hand, "Ann"), shownMessage(activity, "RaiseHandTips"));
        user(42, ANN_ID, 0);
        assertNull(fragment(activity, "RaiseHandTips"));

        user(76, ANN_ID, 0);
        // Ann's later-start notice comes as a toast, not as a dialog.
        assertEquals(activity.getString(R.string.zm_msg_video_xxx_will_start_video_later, "Ann"), ShadowToast.getTextOfLatestToast());

        // The payload is the invited user's name, formatted into the waiting-to-join tip.
        ui(ZmConfUICmdType.PT_INVITATION_SENT, "Bob");
        assertEquals(activity.getString(R.string.zm_msg_conf_waiting_to_join, "Bob"), shownMessage(activity, "ToastTipHelper"));
    }

    @Test
    public void recordingAndPaymentEventsShowTheirDialogs() {
        ZmFoldableConfActivity activity = launch();
        conf(MeetingCtrlModel.CMD_CONF_CMR_PRIVILEGE_CHECKED, 1);
        assertEquals(activity.getString(R.string.zm_record_msg_start_cmr_error_5537), shadowOf(latest()).getTitle().toString());
        conf(MeetingCtrlModel.CMD_CONF_RECORD_KMS_KEY_NOT_READY, 1);
        assertEquals(activity.getString(R.string.zm_msg_unable_to_record_114474), messageOf(latest()));
        conf(MeetingCtrlModel.CMD_CONF_CMR_STORAGE_FULL, 1);
        assertNotNull(fragment(activity, CmrFullStorageDialog.class.getName()));
        // The archive dialog is expected with the failed flag set; the flag is cleared right after
        // so later tests do not see it.
        confInst.getConfStatus().setMeetingArchivingFailed(true);
        conf(MeetingCtrlModel.CMD_CONF_ARCHIVE_FAILED, 0);
        assertNotNull(fragment(activity, ArchiveDialog.class.getName()));
        confInst.getConfStatus().setMeetingArchivingFailed(false);
        conf(82, 600L);
        assertNotNull(fragment(activity, PayerReminderDialog.class.getName()));
        conf(86, 1);
        // This dialog's tag joins the class name and a message key with a dot.
        assertNotNull(fragment(activity, "SimpleMessageDialog.msg_conf_paid_meeting_start_reminder"));
        conf(90, 1);
        assertNotNull(fragment(activity, RecordingReminderDialog.class.getName()));
    }

    @Test
    public void theRecordingReminderOfAJoinedBackstageIsShownOnlyWhenTheDisclaimerIsDue() {
        // The screen is rebuilt on each success, and the reminder is on the rebuilt one.
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        // With no disclaimer due, a successful backstage join shows no recording reminder.
        confInst.getRecordMgr().setNeedPromptRecordingDisclaimer(false);
        ui(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT, new JoinLeaveBackstageResult(true, true));
        assertNull(fragment(screen.get(), RecordingReminderDialog.class.getName()));

        confInst.getRecordMgr().setNeedPromptRecordingDisclaimer(true);
        // With the disclaimer due, the same result shows the reminder; the flag is cleared again
        // afterwards.
        ui(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT, new JoinLeaveBackstageResult(true, true));
        assertNotNull(fragment(screen.get(), RecordingReminderDialog.class.getName()));
        confInst.getRecordMgr().setNeedPromptRecordingDisclaimer(false);
    }

    @Test
    public void aWebinarNeedingRegistrationAsksForTheScreenName() {
        ZmFoldableConfActivity activity = launch();
        // A false payload asks for a screen name; a true payload takes the login or options path
        // below.
        ui(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, Boolean.FALSE);
        assertNotNull(fragment(activity, ScreenNameDialog.class.getName()));
    }

    @Test
    public void theHostIdentityAsksAGuestToLogInAndShowsTheOptionsOtherwise() {
        ZmFoldableConfActivity activity = launch();
        confInst.getConfContext().setPTLogin(false);
        confInst.getConfContext().setConfUserLogin(false);
        // Neither login is set, so a true payload asks the guest to log in.
        ui(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, Boolean.TRUE);
        assertNotNull(fragment(activity, UserLoginDialog.class.getName()));
        // With one login set, the same command shows the meeting options instead; the login flag
        // is cleared again afterwards.
        confInst.getConfContext().setPTLogin(true);
        ui(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER, Boolean.TRUE);
        assertNotNull(fragment(activity, ConfOptionsDialog.class.getName()));
        confInst.getConfContext().setPTLogin(false);
    }

    @Test
    public void audioEventsShowMyTelephoneInfoAndWhetherICanTalk() {
        ZmFoldableConfActivity activity = launch();
        confInst.getConfContext().setMyTelephoneInfo("Dial 555 0100, meeting 42");
        conf(AudioJoinViewModel.CMD_CONF_SELF_TELEPHONE_INFO, 0);
        // The telephone info set on the context is shown as the alert's message unchanged.
        assertEquals("Dial 555 0100, meeting 42", messageOf(latest()));

        // Action 1 for me opens the allow talk dialog and action 0 closes it.
        user(AudioJoinViewModel.CMD_USER_ALLOW_TALK, MY_ID, 1);
        assertNotNull(fragment(activity, AllowTalkDialog.class.getName()));
        user(AudioJoinViewModel.CMD_USER_ALLOW_TALK, MY_ID, 0);
        assertNull(fragment(activity, AllowTalkDialog.class.getName()));
        user(AudioJoinViewModel.CMD_USER_CANNOT_UNMUTE, MY_ID, 0);
        assertNotNull(fragment(activity, CannotUnmuteDialog.class.getName()));
    }

    @Test
    public void aPollThatCannotBeFetchedEndsItsWaitAndSaysSo() {
        ZmFoldableConfActivity activity = launch();
        // The same value 7 goes with both commands; the failure closes the waiting dialog and
        // formats 7 into the alert title.
        conf(MeetingCtrlModel.CMD_CONF_POLLING_DOC_RETRIEVING, 7);
        assertNotNull(fragment(activity, MeetingCtrlModel.TAG_POLLING_WAITING));
        conf(MeetingCtrlModel.CMD_CONF_POLLING_DOC_RETRIEVE_FAILED, 7);
        assertNull(fragment(activity, MeetingCtrlModel.TAG_POLLING_WAITING));
        assertEquals(activity.getString(R.string.zm_polling_msg_failed_to_fetch_poll, 7), shadowOf(latest()).getTitle().toString());
    }

    @Test
    public void callingARoomShowsATipAndAFailureOffersToCallBack() {
        ZmFoldableConfActivity activity = launch();
        // The room name given to the call-out is the one formatted into the calling tip.
        confInst.callOutRoomSystem("Room A", "room-a@rooms.example", 2);
        conf(AudioJoinViewModel.CMD_CONF_CALL_OUT_STATUS_CHANGED, AudioJoinViewModel.CALL_OUT_STATUS_CALLING);
        assertEquals(activity.getString(R.string.zm_msg_calling_room_xxx, "Room A"), shownMessage(activity, "ToastTipHelper"));

        // A failed call-out closes the calling tip and shows an alert offering to call back.
        conf(AudioJoinViewModel.CMD_CONF_CALL_OUT_STATUS_CHANGED, AudioJoinViewModel.CALL_OUT_STATUS_FAILED);
        assertNull(fragment(activity, "ToastTipHelper"));
        assertEquals(activity.getString(R.string.zm_sip_callout_failed_27110), shadowOf(latest()).getTitle().toString());
    }

    @Test
    public void joiningTellsWhyTheMeetingCannotGoOn() {
        ZmFoldableConfActivity activity = launch();
        conf(ConfStateModel.CMD_CONF_NO_HOST, 3);
        // The return value 3 is formatted as a long into the no-host message.
        assertEquals(activity.getString(R.string.zm_msg_conf_no_host, 3L), shownMessage(activity, SimpleMessageDialog.class.getName()));
        conf(ConfStateModel.CMD_CONF_CLOSE_OTHER_MEETING, 1);
        assertNotNull(fragment(activity, CloseOtherMeetingDialog.class.getName()));
        conf(ConfStateModel.CMD_CONF_REAL_NAME_CONFIRM, 1);
        assertNotNull(fragment(activity, RealNameConfirmDialog.class.getName()));
    }

    @Test
    public void theFreeMeetingAlertOffersTheHostTheUpgrade() {
        ZmFoldableConfActivity activity = launch();
        // The host gets the upgrade text; host is reset at the end so later tests start as
        // attendee.
        confInst.getConfStatus().setMeetingHost(MY_ID, true);
        conf(MeetingCtrlModel.CMD_CONF_FREE_MEETING_TIME_REMINDER, 1);
        assertEquals(activity.getString(R.string.zm_msg_free_meeting_alert_host),
                shownMessage(activity, FreeMeetingAlertDialogs.class.getName()));
        confInst.getConfStatus().setMeetingHost(MY_ID, false);
    }

    @Test
    public void aShareThatFailedToStartIsToldUntilIAmSentToTheWaitingRoom() {
        ZmFoldableConfActivity activity = launch();
        conf(ShareViewModel.CMD_CONF_SHARE_START_FAILED, 5);
        assertNotNull(fragment(activity, ShareStartFailedDialog.class.getName()));
        // Entering silent mode closes the share start failed dialog.
        confInst.setInSilentMode(true);
        idle();
        assertNull(fragment(activity, ShareStartFailedDialog.class.getName()));
        confInst.setInSilentMode(false);
    }

    @Test
    public void eachRequestForLiveTranscriptionGetsItsDialog() {
        ZmFoldableConfActivity activity = launch();
        user(TranscriptionViewModel.CMD_USER_REQUEST_LIVE_TRANSCRIPTION, ANN_ID, 0);
        // The tag adds the requester's node id to the class name, so each requester gets a dialog
        // of their own.
        assertNotNull(fragment(activity, TranscriptionRequestDialog.class.getName() + ANN_ID));
    }

    @Test
    public void nameChangeTipOnlyForMyselfAndNotForTheNameThisClientSet() {
        ZmFoldableConfActivity activity = launch();
        // The temporary name matches my current name "Me", so the status event shows no tip.
        com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().setTempScreenName("Me");
        user(46, MY_ID, 0);
        assertNull(fragment(activity, "TIP_CHANGE_NAME"));

        confInst.getMyself().setScreenName("New me");
        // After the rename to "New me" the tip shows the new name, and the temporary name is
        // cleared to an empty string.
        user(46, MY_ID, 0);
        assertEquals(activity.getString(R.string.zm_tip_title_name_is_changed_338890, "New me"), shownMessage(activity, "TIP_CHANGE_NAME"));
        assertEquals("", com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().getTempScreenName());
    }

    @Test
    public void afterTheScreenIsDestroyedEventsShowNothing() {
        ActivityController<ZmFoldableConfActivity> controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        // Once the activity is destroyed, an event that would open the reclaim host dialog adds no
        // fragment.
        controller.pause().stop().destroy();
        user(94, MY_ID, 0);
        assertNull(fragment(controller.get(), ReclaimHostDialog.TAG));
    }
}

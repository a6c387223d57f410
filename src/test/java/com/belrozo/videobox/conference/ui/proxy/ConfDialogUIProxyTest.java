package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.dialog.IncomingInvitationDialog;
import com.belrozo.videobox.conference.ui.dialog.PanelistPromptDialog;
import com.belrozo.videobox.conference.ui.dialog.StartVideoPromptDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalTipMessage;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.ptapp.PTAppProtos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.AlertDialogRequest;
import us.zoom.proguard.DialogFragmentRequest;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConfDialogUIProxyTest {
    private static final long MY_ID = 16778240L;
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.setInSilentMode(false);
        confInst.setConfConnected(false);
        PanelistPromptDialog.stopRoleChangeCountDown();
    }

    private static ActivityController<ZmFoldableConfActivity> launch() {
        return Robolectric.buildActivity(ZmFoldableConfActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfLiveDataCenter liveData(ZmFoldableConfActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    @SuppressWarnings("unchecked")
    private static void post(ZmFoldableConfActivity activity, ZmConfDialogLiveDataType type, Object value) {
        liveData(activity).getDialogLiveData(type).setValue(value);
        idle();
    }

    private static Fragment fragment(ZmFoldableConfActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static PTAppProtos.InvitationItem invitation(long meetingNumber, String from) {
        return PTAppProtos.InvitationItem.newBuilder().setMeetingNumber(meetingNumber)
                .setFromUserScreenName(from).build();
    }

    @Test
    public void incomingInvitationShowsTheCallerAndAcceptingHandsTheCallToTheMeeting() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.setConfConnected(true);
        post(activity, ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, invitation(123456789L, "Ann"));

        DialogFragment dialog = (DialogFragment) fragment(activity, IncomingInvitationDialog.class.getName());
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.zm_msg_xxx_invite_you_to_meeting, "Ann"), messageOf(dialog.getDialog()));

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Long.valueOf(123456789L), confInst.getAcceptedCallMeetingNumber());
    }

    @Test
    public void hidingAnInvitationClosesItOnlyForItsOwnMeetingNumber() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, invitation(111L, "Ann"));

        post(activity, ZmConfDialogLiveDataType.HIDE_NEW_INCOMING_CALL_DIALOG, 222L);
        assertNotNull(fragment(activity, IncomingInvitationDialog.class.getName()));

        post(activity, ZmConfDialogLiveDataType.HIDE_NEW_INCOMING_CALL_DIALOG, 111L);
        assertNull(fragment(activity, IncomingInvitationDialog.class.getName()));
    }

    @Test
    public void nullEventsAreIgnored() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_NEW_INCOMING_CALL_DIALOG, null);
        post(activity, ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP, null);
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).setValue(null);
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void panelistPromptIsShownOnceAndAnswersTheRoleChange() {
        ZmFoldableConfActivity activity = launch().get();
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).setValue(Boolean.TRUE);
        idle();
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).setValue(Boolean.TRUE);
        idle();

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        PanelistPromptDialog dialog = (PanelistPromptDialog) fragments.get(0);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals(activity.getString(R.string.zm_alert_remind_promote_content_267230), messageOf(alert));
        assertFalse(shadowOf(alert).isCancelable());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Boolean.TRUE, ConfInstManager.getInstance().getMeetingController().getChangeWebinarRoleAnswer());
    }

    @Test
    public void panelistPromptClosesAfterTheCountdownAndIsNotShownAgainUntilRestarted() {
        ZmFoldableConfActivity activity = launch().get();
        PanelistPromptDialog.startRoleChangeCountDown();
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).setValue(Boolean.TRUE);
        idle();
        assertNotNull(fragment(activity, "ZmPromptToPanelistDialog"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertNull(fragment(activity, "ZmPromptToPanelistDialog"));

        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).setValue(Boolean.TRUE);
        idle();
        assertNull(fragment(activity, "ZmPromptToPanelistDialog"));

        PanelistPromptDialog.startRoleChangeCountDown();
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CHANGE_WEBINAR_ROLE_RECEIVE).setValue(Boolean.TRUE);
        idle();
        assertNotNull(fragment(activity, "ZmPromptToPanelistDialog"));
        PanelistPromptDialog.stopRoleChangeCountDown();
    }

    @Test
    public void aFailedHostKeyCheckShowsTheStartVideoPromptAndASuccessDoesNot() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG, Boolean.TRUE);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        liveData(activity).getConfCmdLiveData(118).setValue(0L);
        idle();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertNull(fragment(activity, StartVideoPromptDialog.class.getName()));

        liveData(activity).getConfCmdLiveData(118).setValue(3L);
        idle();
        DialogFragment prompt = (DialogFragment) fragment(activity, StartVideoPromptDialog.class.getName());
        assertNotNull(prompt);
        assertEquals(activity.getString(R.string.zm_msg_start_video_prompt), messageOf(prompt.getDialog()));
    }

    @Test
    public void theAskToStartVideoDialogIsBuiltOnceAndLaterSendsTheCommand() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, R.string.zm_btn_start_my_video);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        long[] cmd = confInst.getHandledUserCmds().get(confInst.getHandledUserCmds().size() - 1);
        assertEquals(76L, cmd[0]);

        post(activity, ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG, R.string.zm_btn_start_my_video);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(first.isShowing());
    }

    @Test
    public void aNormalTipMessageShowsATipThatClosesByItself() {
        ZmFoldableConfActivity activity = launch().get();
        NormalTipMessage tip = new NormalTipMessage.NormalTipBuilder("TIP_TEST").setMessage("Hello tip").build();
        post(activity, ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP, tip);

        DialogFragment shown = (DialogFragment) fragment(activity, "TIP_TEST");
        assertNotNull(shown);
        assertEquals("Hello tip", messageOf(shown.getDialog()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(fragment(activity, "TIP_TEST"));
    }

    @Test
    public void anAlertRequestReplacesTheDialogOfTheSameType() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG, new AlertDialogRequest(
                new ZMAlertDialog.Builder(activity).setMessage("First"), ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("First", messageOf(first));

        post(activity, ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG, new AlertDialogRequest(
                new ZMAlertDialog.Builder(activity).setMessage("Second"), ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void aDialogFragmentRequestShowsTheRecordingReminderButNotInTheWaitingRoom() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_DIALOG_FRAGMENT,
                new DialogFragmentRequest(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
        DialogFragment reminder = (DialogFragment) fragment(activity, RecordingReminderDialog.class.getName());
        assertNotNull(reminder);
        assertEquals(activity.getString(R.string.zm_msg_recording_reminder), messageOf(reminder.getDialog()));
        reminder.dismiss();
        idle();

        confInst.setInSilentMode(true);
        idle();
        post(activity, ZmConfDialogLiveDataType.SHOW_DIALOG_FRAGMENT,
                new DialogFragmentRequest(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, null));
        assertNull(fragment(activity, RecordingReminderDialog.class.getName()));
    }

    @Test
    public void aCameraFailureToastRequestShowsAToast() {
        ZmFoldableConfActivity activity = launch().get();
        post(activity, ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST, Boolean.TRUE);
        assertEquals(activity.getString(R.string.zm_alert_start_camera_failed_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordingReminderOfAJoinedBackstageIsShownOnlyWhenTheDisclaimerIsDue() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.getRecordMgr().setNeedPromptRecordingDisclaimer(false);
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT)
                .setValue(new us.zoom.proguard.JoinLeaveBackstageResult(true, true));
        idle();
        assertNull(fragment(activity, RecordingReminderDialog.class.getName()));

        confInst.getRecordMgr().setNeedPromptRecordingDisclaimer(true);
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT)
                .setValue(new us.zoom.proguard.JoinLeaveBackstageResult(true, true));
        idle();
        assertNotNull(fragment(activity, RecordingReminderDialog.class.getName()));
        confInst.getRecordMgr().setNeedPromptRecordingDisclaimer(false);
    }

    @Test
    public void nameChangeTipOnlyForMyselfAndNotForTheNameThisClientSet() {
        ZmFoldableConfActivity activity = launch().get();
        com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().setTempScreenName("Me");
        liveData(activity).getUserCmdLiveData(46).setValue(new us.zoom.proguard.RenderDataEvent(1, MY_ID));
        idle();
        assertNull(fragment(activity, "TIP_CHANGE_NAME"));

        confInst.getMyself().setScreenName("New me");
        liveData(activity).getUserCmdLiveData(46).setValue(new us.zoom.proguard.RenderDataEvent(1, MY_ID));
        idle();
        DialogFragment tip = (DialogFragment) fragment(activity, "TIP_CHANGE_NAME");
        assertNotNull(tip);
        assertEquals(activity.getString(R.string.zm_tip_title_name_is_changed_338890, "New me"), messageOf(tip.getDialog()));
        assertEquals("", com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().getTempScreenName());
    }

    @Test
    public void afterTheScreenIsDestroyedEventsShowNothing() {
        ActivityController<ZmFoldableConfActivity> controller = launch();
        ZmFoldableConfActivity activity = controller.get();
        ConfLiveDataCenter center = liveData(activity);
        controller.pause().stop().destroy();
        center.getDialogLiveData(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST).setValue(Boolean.TRUE);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

package com.belrozo.videobox.conference.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.proguard.LeaveCallInfo;
import us.zoom.videomeetings.R;

/**
 * The full-screen proxies that ConfUiProxy attaches next to the dialog proxy: users joining and
 * leaving, leaving the meeting, and the meeting's status toasts and tips.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfProxiesTest {
    private static final long MY_ID = 16778240L;
    private static final String TOAST_TIP = "ToastTipHelper";
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.setInSilentMode(false);
        confInst.setShareUser(0);
        confInst.getConfContext().setJoinLeaveNameTipEnabled(true);
        confInst.getConfContext().setShareAllowedWithBarrier(false);
        confInst.getConfStatus().setShareBarrierMask(0);
        confInst.getRecordMgr().setBeingRecorded(false);
    }

    private static ZmFoldableConfActivity launch() {
        return Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfLiveDataCenter liveData(ZmFoldableConfActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    private static String tipText(ZmFoldableConfActivity activity, String tag) {
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (tip == null || tip.getDialog() == null) {
            return null;
        }
        return ((TextView) tip.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String endMessage(ZmFoldableConfActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MeetingEndMessageActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(MeetingEndMessageActivity.EXTRA_MESSAGE);
    }

    @Test
    public void aUserJoiningAndLeavingShowsTheirNameInATip() {
        ZmFoldableConfActivity activity = launch();
        confInst.joinUser(new CmmUser(2L, "Ann"), 0);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_user_joined_41162, "Ann"), tipText(activity, TOAST_TIP));

        confInst.leaveUser(2L);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_user_left_41162, "Ann"), tipText(activity, TOAST_TIP));
    }

    @Test
    public void noNameTipWhenTheMeetingHidesJoinAndLeaveNames() {
        confInst.getConfContext().setJoinLeaveNameTipEnabled(false);
        ZmFoldableConfActivity activity = launch();
        confInst.joinUser(new CmmUser(2L, "Ann"), 0);
        idle();
        assertNull(tipText(activity, TOAST_TIP));
    }

    @Test
    public void joiningUsersWhoCannotTalkOrAreFailoversAreNotNamed() {
        ZmFoldableConfActivity activity = launch();
        confInst.joinUser(new CmmUser(2L, "Muted"), 1);
        CmmUser failover = new CmmUser(3L, "Failover");
        failover.setFailoverUser(true);
        confInst.joinUser(failover, 0);
        idle();
        assertNull(tipText(activity, TOAST_TIP));

        confInst.leaveUser(3L);
        idle();
        assertNull(tipText(activity, TOAST_TIP));
    }

    @Test
    public void beingExpelledShowsWhyAndLeavesTheMeeting() {
        ZmFoldableConfActivity activity = launch();
        LeaveCallInfo info = new LeaveCallInfo();
        info.setExpelled(true);
        info.setEndedByHost(true);
        liveData(activity).getLeaveLiveData(LeaveLiveDataType.LEAVE_CALL_WITH_INFO).setValue(info);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_expelled_by_host), endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLeaveWithoutReasonKeepsTheMeetingAndOneWithAReasonLeavesIt() {
        ZmFoldableConfActivity activity = launch();
        liveData(activity).getLeaveLiveData(LeaveLiveDataType.LEAVE_CALL_WITH_INFO).setValue(new LeaveCallInfo());
        idle();
        assertFalse(activity.isFinishing());

        LeaveCallInfo info = new LeaveCallInfo();
        info.setLeaveReason(3);
        liveData(activity).getLeaveLiveData(LeaveLiveDataType.LEAVE_CALL_WITH_INFO).setValue(info);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallThatTimesOutShowsTheMessageAndLeaves() {
        ZmFoldableConfActivity activity = launch();
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.CALL_TIME_OUT).setValue("No answer");
        idle();
        assertEquals("No answer", endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsTheMessageAndLeaves() {
        ZmFoldableConfActivity activity = launch();
        liveData(activity).getLeaveLiveData(LeaveLiveDataType.CONF_CANNOT_START_TOKENEXPIRE).setValue(Boolean.TRUE);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_token_expired), endMessage(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suspendingTheMeetingShowsAToast() {
        ZmFoldableConfActivity activity = launch();
        liveData(activity).getUICmdLiveData(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED).setValue(Boolean.TRUE);
        idle();
        assertEquals(activity.getString(R.string.zm_lbl_suspend_success_toast_200528), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareBarrierStopsMyShareAndTellsWhy() {
        confInst.getConfStatus().setShareBarrierMask(4);
        ZmFoldableConfActivity activity = launch();
        confInst.setShareUser(MY_ID);
        idle();
        liveData(activity).getConfCmdLiveData(181).setValue(2L);
        idle();
        assertEquals(MY_ID, confInst.getShareUserId());

        liveData(activity).getConfCmdLiveData(181).setValue(4L);
        idle();
        assertEquals(0L, confInst.getShareUserId());
        assertEquals(activity.getString(R.string.zm_unable_to_share_in_meeting_msg_93170), tipText(activity, "TIP_UNABLE_TO_SHARE"));
    }

    @Test
    public void theRecordingReminderIsShownOnlyWhileRecording() {
        ZmFoldableConfActivity activity = launch();
        liveData(activity).getConfCmdLiveData(89).setValue(Boolean.TRUE);
        idle();
        assertNull(tipText(activity, "RECORDING_REMINDER"));

        confInst.getRecordMgr().setBeingRecorded(true);
        liveData(activity).getConfCmdLiveData(89).setValue(Boolean.TRUE);
        idle();
        assertEquals(activity.getString(R.string.zm_alert_remind_recording_title_webinar_68355),
                tipText(activity, "RECORDING_REMINDER"));
    }
}

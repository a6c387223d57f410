/*
 * Tests the picture-in-picture conference activity: when it is started from the conference screen,
 * what it renders, and how its share, state, status and user proxies react to events fired on the
 * default conf instance. The instance is shared across tests, so freshMeeting runs before and
 * after each one to add me and clear silent mode, the sharer and the connection flag. Tests that
 * need the real hand-over let the conference screen's userLeaving start the picture-in-picture
 * activity and build it from that intent. The end-screen tests then check that a leave seen by
 * both screens yields exactly one end screen.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.BackstageData;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfBackstageManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.LeaveConfModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.HostChangeBean;
import us.zoom.videomeetings.R;

/**
 * The picture-in-picture conference, started when the user leaves the conference screen during a
 * meeting, and its share, state and status proxies.
 */
@RunWith(RobolectricTestRunner.class)
public class PipProxiesTest {
    @Rule public final Screens screens = new Screens();
    private static final long MY_ID = 16778240L;
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.setInSilentMode(false);
        confInst.setShareUser(0);
        // One test marks the meeting connected, so the reset clears it for the next test.
        confInst.setConfConnected(false);
    }

    /** The next test finds a fresh meeting too: no share or silent mode of this one. */
    @After
    public void leaveAFreshMeeting() {
        screens.close();
        freshMeeting();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfLiveDataCenter liveData(ZmConfPipActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    private static ZmConfPipActivity pip() {
        return Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class)).setup().get();
    }

    @Test
    public void leavingTheScreenDuringAMeetingOpensThePipWithTheActiveSpeakerThenTheShare() {
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        // Before the session is ready, leaving the screen must start nothing; once Ann is the
        // active video user and the session is ready, leaving must start the picture-in-picture
        // activity.
        screen.userLeaving();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        confInst.addUser(new CmmUser(2L, "Ann"), false);
        confInst.setActiveVideoUser(2L);
        confInst.setSessionReady();
        screen.userLeaving();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ZmConfPipActivity.class.getName(), next.getComponent().getClassName());

        // The activity is built from the intent the screen started, so it receives whatever extras
        // that intent carries.
        ZmConfPipActivity pip = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class, next)).setup().get();
        idle();
        assertTrue(pip.isInPictureInPictureMode());
        ZmActiveUserVideoView speaker = pip.findViewById(R.id.videoView);
        // The speaker view's render info must resolve to a renderer for Ann, node 2.
        assertEquals(2L, confInst.getVideoObj().getRenderer(speaker.getRenderingUnit().getRenderInfo()).userId);
        // When Ann starts sharing, the share view must render her share, and no thumbnail view may
        // exist.
        confInst.setShareUser(2L);
        idle();
        ZmUserShareView share = pip.findViewById(R.id.shareVideoView);
        assertEquals(2L, confInst.getShareObj().getRenderer(share.getRenderingUnit().getRenderInfo()).userId);
        assertNull(pip.findViewById(R.id.thumbnailView));
        confInst.getVideoObj().setInVideoFocusMode(true);
        // The attendee focus tip must be showing in the picture-in-picture screen. Focus mode is
        // turned off again afterwards because neither @Before nor @After resets it.
        confInst.fireConfStatusCommand(204, confInst.getConfInstType());
        idle();
        assertTrue(((DialogFragment) pip.getSupportFragmentManager().findFragmentByTag("TIP_FOCUS_MODE_ATTENDEE")).getDialog().isShowing());
        confInst.getVideoObj().setInVideoFocusMode(false);
    }

    @Test
    public void leavingAgainKeepsOnePipScreenWhichEntersPictureInPictureOnceOnly() {
        confInst.setSessionReady();
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        screen.userLeaving();
        ActivityController<ZmConfPipActivity> pip = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class,
                shadowOf(screen.get()).getNextStartedActivity())).setup();
        // The screen goes to the background and comes back; leaving it again while the
        // picture-in-picture screen exists must start no second one.
        screen.pause().stop();
        screen.restart().resume();
        screen.userLeaving();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        // The user expands the window: it stays expanded when the screen pauses and resumes.
        ReflectionHelpers.setField(shadowOf(pip.get()), "isInPictureInPictureMode", false);
        pip.pause().resume();
        assertFalse(pip.get().isInPictureInPictureMode());
    }

    /** The messages of the end screens started since the last call. */
    private static List<String> endScreens() {
        List<String> messages = new ArrayList<>();
        // The loop stops when the application's queue of started intents is empty; intents for any
        // other screen are taken and dropped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (MeetingEndMessageActivity.class.getName().equals(next.getComponent().getClassName())) {
                messages.add(next.getStringExtra(MeetingEndMessageActivity.EXTRA_MESSAGE));
            }
        }
        return messages;
    }

    @Test
    public void theMeetingEndingWhileInPipShowsOneEndScreenAndClosesEveryMeetingScreen() {
        confInst.setSessionReady();
        // The two arrays pair up by index: reason i must produce message i.
        int[] reasons = {LeaveConfModel.LEAVE_REASON_ENDED_BY_HOST, LeaveConfModel.LEAVE_REASON_EXPELLED};
        int[] messages = {R.string.zm_msg_meeting_ended_by_host, R.string.zm_msg_expelled_by_host};
        for (int i = 0; i < reasons.length; i++) {
            // Each round opens a screen and its picture-in-picture screen, stops the screen and
            // fires the leave. Both must finish, with exactly one end screen even though both
            // screens listen.
            ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
            screen.userLeaving();
            ZmConfPipActivity pip = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class,
                    shadowOf(screen.get()).getNextStartedActivity())).setup().get();
            screen.pause().stop();
            confInst.fireConfStatusCommand(LeaveConfModel.CMD_CONF_LEAVE_COMPLETE, reasons[i]);
            idle();
            assertEquals(Collections.singletonList(pip.getString(messages[i])), endScreens());
            assertTrue(pip.isFinishing());
            assertTrue(screen.get().isFinishing());
            // Closing every screen here makes the next round start with no activity left over.
            screens.close();
        }
    }

    @Test
    public void aPlainLeaveWhileInPipClosesEveryMeetingScreenWithNoEndScreen() {
        confInst.setSessionReady();
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        screen.userLeaving();
        ZmConfPipActivity pip = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class,
                shadowOf(screen.get()).getNextStartedActivity())).setup().get();
        screen.pause().stop();
        // A plain leave must finish both screens without any end screen.
        confInst.fireConfStatusCommand(LeaveConfModel.CMD_CONF_LEAVE_COMPLETE, LeaveConfModel.LEAVE_REASON_LEFT);
        idle();
        assertEquals(Collections.emptyList(), endScreens());
        assertTrue(pip.isFinishing());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aMeetingFailingWithTheScreenBackOverThePipShowsOneEndScreen() {
        confInst.setSessionReady();
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        screen.userLeaving();
        ZmConfPipActivity pip = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class,
                shadowOf(screen.get()).getNextStartedActivity())).setup().get();
        screen.pause().stop();
        // The screen is brought back over the picture-in-picture screen before the failure; one
        // end screen must still appear, carrying error 9.
        screen.restart().resume();
        confInst.fireConfStatusCommand(2, 9);
        idle();
        assertEquals(Collections.singletonList(pip.getString(R.string.zm_msg_leave_with_error, 9)), endScreens());
        assertTrue(pip.isFinishing());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aNewSharerReachesThePipShareModel() {
        ZmConfPipActivity activity = pip();
        confInst.setShareUser(5L);
        idle();
        // The new sharer's id, 5, must reach the share live data.
        assertEquals(5L, liveData(activity).getConfLiveData(ZmConfLiveDataType.SHARE_ACTIVE_USER_CHANGED).getValue());
    }

    @Test
    public void silentModeSwitchesThePipView() {
        ZmConfPipActivity activity = pip();
        confInst.setInSilentMode(true);
        idle();
        // Silent mode must switch the picture-in-picture screen to the silent view.
        assertEquals(ZmConfViewMode.SILENT_VIEW,
                liveData(activity).getConfLiveData(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE).getValue());
    }

    @Test
    public void aFailedMeetingShowsItsErrorAndLeaves() {
        ZmConfPipActivity activity = pip();
        confInst.fireConfStatusCommand(2, 7);
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.zm_msg_leave_with_error, 7), next.getStringExtra(MeetingEndMessageActivity.EXTRA_MESSAGE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void beginningToJoinOrLeaveTheBackstageResetsItsState() {
        pip();
        // The backstage state is set before the command, so the assertion shows that the command
        // itself cleared the joining state.
        ConfBackstageManager.getInstance().updateBackstageState(true, false);
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE, new BackstageData(true)));
        idle();
        assertFalse(ConfBackstageManager.getInstance().isJoiningBackstage());
    }

    @Test
    public void usersJoiningAndLeavingAndAHostChangeReachThePipProxies() {
        ZmConfPipActivity activity = pip();
        confInst.joinUser(new CmmUser(3L, "Bo"), 0);
        idle();
        // A join must post a user event that lists only node 3; the leave that follows posts a
        // user-left event.
        UserUiEvent joined = (UserUiEvent) liveData(activity).getConfLiveData(ZmConfLiveDataType.ON_USER_UI_EVENTS).getValue();
        assertEquals(Collections.singletonList(3L), joined.getUserIds());
        confInst.leaveUser(3L);
        idle();
        assertEquals(UserUiEvent.EVENT_USER_LEFT,
                ((UserUiEvent) liveData(activity).getConfLiveData(ZmConfLiveDataType.ON_USER_UI_EVENTS).getValue()).getEventType());

        confInst.getMyself().setHost(true);
        confInst.setConfConnected(true);
        confInst.fireUserStatusChanged(1, MY_ID, 0);
        idle();
        assertTrue(((HostChangeBean) liveData(activity).getConfLiveData(ZmConfLiveDataType.HOST_CHANGE).getValue()).isHost());
    }

    @Test
    public void afterDetachNoEventReachesTheModels() {
        ActivityController<ZmConfPipActivity> controller = Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class)).setup();
        // After the activity is destroyed, a failure command must start no end screen from it.
        controller.pause().stop().destroy();
        confInst.fireConfStatusCommand(2, 7);
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

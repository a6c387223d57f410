/*
 * Drives the foldable conference activity under Robolectric through the engine instance held by
 * ConfInstManager, changing its flags with setters and sending events through its fire* methods.
 * freshMeeting resets those flags and adds the local user before every test, each test launches
 * the activity with launch, and idle or idleFor lets posted UI work run before the checks. Results
 * are read from visible text through shownText, view bounds and paddings, the view models, the
 * lifecycle state, dialogs and toasts. A local folding feature feeds the foldable layout, and an
 * activity subclass records the request code passed to finishActivity.
 */
package com.belrozo.videobox.conference.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.ZmPollingActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.gr.CmmGREventSink;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMSwitchCallConfIntentWrapper;
import com.belrozo.videobox.conference.ui.dialog.SwitchCallDialog;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.data.BackstageData;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfModuleManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfActivityModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfStateModel;
import com.belrozo.videobox.conference.viewmodel.model.RemoteControlViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.widget.ZmFoldableLayout;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.JoinLeaveBackstageResult;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmFoldableConfActivityTest {
    @Rule public final Screens screens = new Screens();
    /**
     * Id of the local user added in freshMeeting; the host-change test uses it and MY_ID + 1 to
     * tell myself from another user.
     */
    private static final long MY_ID = 16778240L;
    /**
     * The engine instance the activity under test listens to; tests change it to move the meeting
     * through its states.
     */
    private IConfInst confInst;

    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // Every flag the tests toggle is set back here, so each test starts from a meeting that is
        // neither connected, ready nor waiting, whatever an earlier test left on this instance.
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.setInSilentMode(false);
        confInst.setWaitingForHost(false);
        confInst.setCallConnecting(false);
        confInst.setPresentRoom(false);
        confInst.setWaitingLeaveGr(false);
        confInst.setConfConnected(false);
        ConfModuleManager.getInstance().setShouldLeaveMeeting(false);
    }

    /**
     * setup takes the activity through create, start and resume before the test sees it.
     */
    private ActivityController<ZmFoldableConfActivity> launch(Intent intent) {
        return Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class, intent)).setup();
    }

    /**
     * Runs all work due now on the main looper without moving the clock; tests that need delayed
     * work use idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The conference view model of the activity; tests fetch individual models from it by class
     * name.
     */
    private static ZmBaseConfViewModel viewModel(ZmFoldableConfActivity activity) {
        return ConfViewModelProvider.getInstance().getConfViewModel(activity);
    }

    @Test
    public void showsThePanelOfTheMeetingStateThenTheConfViewWhenReady() {
        ZmFoldableConfActivity activity = launch(null).get();
        assertNotNull(activity.findViewById(R.id.confStatePreparePanel));

        confInst.setWaitingForHost(true);
        idle();
        // Waiting for the host replaces the prepare panel: it is gone from the hierarchy, not just
        // hidden.
        assertNull(activity.findViewById(R.id.confStatePreparePanel));
        assertTrue(shownText(activity, R.string.zm_msg_waiting_host_join));

        confInst.setWaitingForHost(false);
        confInst.setCallConnecting(true);
        idle();
        assertTrue(shownText(activity, R.string.zm_msg_call_connecting));
        // While the call connects the start layout is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.start_layout).getVisibility());

        confInst.setPresentRoom(true);
        idle();
        assertTrue(shownText(activity, R.string.zm_msg_present_room));
        confInst.setPresentRoom(false);

        confInst.setSessionReady();
        idle();
        // Once the session is ready the connecting text is no longer shown and the start layout is
        // visible again.
        assertFalse(shownText(activity, R.string.zm_msg_call_connecting));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_layout).getVisibility());

        // Myself sent to the waiting room: the silent panel, and a notice.
        confInst.setInSilentMode(true);
        idle();
        assertTrue(shownText(activity, R.string.zm_msg_silent_mode));
        // Entering silent mode both shows its panel and posts the toast checked here.
        assertEquals(activity.getString(R.string.zm_msg_enter_silent_mode), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A ready session that loses its connection shows the rejoin title; becoming ready again
     * removes the rejoin panel from the hierarchy entirely.
     */
    @Test
    public void rejoinPanelWhenAReadySessionLosesItsConnection() {
        ZmFoldableConfActivity activity = launch(null).get();
        confInst.setSessionReady();
        idle();
        confInst.setConfConnected(false);
        idle();
        assertTrue(shownText(activity, R.string.zm_rejoin_title));
        confInst.setSessionReady();
        idle();
        assertNull(activity.findViewById(R.id.dynamicRejoinPanel));
    }

    /**
     * Searches the whole decor view for views whose text contains the resource string, ignoring
     * case, and counts a match only if isShown, which needs the view attached and it and every
     * ancestor visible; text in a hidden panel gives false.
     */
    private static boolean shownText(ZmFoldableConfActivity activity, int textRes) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes),
                View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A half-opened fold at mid-width splits the content there; a flat fold does not separate, so
     * both layouts span the full width and overlap.
     */
    @Test
    public void halfOpenedFoldSplitsTheContentAlongTheFold() {
        ZmFoldableConfActivity activity = launch(null).get();
        confInst.setSessionReady();
        idle();
        ZmFoldableLayout foldable = activity.findViewById(R.id.fodable_layout);
        View start = activity.findViewById(R.id.start_layout);
        View end = activity.findViewById(R.id.end_layout);
        int width = foldable.getWidth();
        int height = foldable.getHeight();

        // The fold is a zero-width rect at x = width / 2, so with a width of 1000 the start layout
        // ends and the end layout begins at 500.
        foldable.updateWindowLayout(new WindowLayoutInfo(Collections.<DisplayFeature>singletonList(
                new Fold(new Rect(width / 2, 0, width / 2, height), FoldingFeature.State.HALF_OPENED))));
        // Measure and layout are rerun by hand at the same exact size so the new window layout
        // info takes effect without a real layout pass.
        foldable.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        foldable.layout(0, 0, width, height);
        assertEquals(width / 2, start.getRight());
        assertEquals(width / 2, end.getLeft());

        foldable.updateWindowLayout(new WindowLayoutInfo(Collections.<DisplayFeature>singletonList(
                new Fold(new Rect(width / 2, 0, width / 2, height), FoldingFeature.State.FLAT))));
        foldable.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        foldable.layout(0, 0, width, height);
        assertEquals(width, start.getRight());
        assertEquals(0, end.getLeft());
    }

    @Test
    public void aClosedScreenLeavesNothingListeningToTheEngine() {
        // The engine's private listeners list is read by reflection; after screens.close() its
        // size must be back to the count before launch, so every listener the activity added has
        // been removed.
        List<?> listeners = ReflectionHelpers.getField(confInst, "listeners");
        int before = listeners.size();
        launch(null);
        confInst.setSessionReady();
        idle();
        screens.close();
        assertEquals(before, listeners.size());
    }

    @Test
    public void confIntentOfTheLaunchOrALaterIntentReachesTheActivityModel() {
        // The URL given in the launch intent's confintent extra must be what ConfActivityModel
        // reports.
        ZMConfIntentWrapper first = new ZMConfIntentWrapper("Me", "zoommtg://join?confno=1");
        ActivityController<ZmFoldableConfActivity> controller = launch(
                new Intent(RuntimeEnvironment.getApplication(), ZmFoldableConfActivity.class).putExtra("confintent", first));
        ConfActivityModel model = (ConfActivityModel) viewModel(controller.get()).getModel(ConfActivityModel.class.getName());
        assertEquals("zoommtg://join?confno=1", model.getConfIntent().getmUrlAction());

        // A later call to switch to is offered first.
        controller.newIntent(new Intent().putExtra("confintent",
                new ZMSwitchCallConfIntentWrapper("Me", "zoommtg://join?confno=2", false, false)));
        // Read before idling, so the model is updated within newIntent itself; the switch dialog
        // appears only after the looper runs, under its class name as tag.
        assertEquals("zoommtg://join?confno=2", model.getConfIntent().getmUrlAction());
        idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(SwitchCallDialog.class.getName()));
    }

    /**
     * With the picture-in-picture activity also running and CAMERA not yet granted, starting my
     * video makes the conference activity request the permission; granting it and delivering the
     * result starts the video, and a later start-failed status command shows a toast.
     */
    @Test
    public void inPictureInPictureMyVideoFailingAsksTheConferenceScreenForTheCameraThenStartsItOnceGranted() {
        ZmFoldableConfActivity activity = launch(null).get();
        Screens.add(Robolectric.buildActivity(ZmConfPipActivity.class)).setup();
        confInst.startMyVideo();
        // idleFor moves the clock one second, so work posted with a delay up to then also runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1015, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granted: my video starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests itself, so the grant is delivered to the
        // activity by hand with the same request code.
        activity.onRequestPermissionsResult(1015, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(confInst.isMyVideoStarted());
        confInst.stopMyVideo();

        confInst.fireConfStatusCommand(PipVideoViewModel.CMD_VIDEO_START_FAILED, 2);
        idle();
        assertEquals(activity.getString(R.string.zm_alert_start_camera_failed_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveActionLeavesTheMeetingAndFinishes() {
        ZmFoldableConfActivity activity = launch(null).get();
        confInst.setSessionReady();
        idle();
        // Back on a ready meeting both finishes the activity and sets the module's leave flag that
        // freshMeeting cleared.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ConfModuleManager.getInstance().isShouldLeaveMeeting());
    }

    @Test
    public void meetingEventsReachTheirHandlers() {
        // SubScreens is used here so the final event's finishActivity call can be read back.
        SubScreens activity = Screens.add(Robolectric.buildActivity(SubScreens.class)).setup().get();

        confInst.firePTAppEvent(ConfStateModel.PT_EVENT_CUSTOM_CALL_ERROR, 404L);
        idle();
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The error dialog's message is the call-error string formatted with the code 404 sent in
        // the event.
        assertEquals(activity.getString(R.string.zm_msg_call_error, 404L), shadowOf(error).getMessage().toString());

        // A host change about myself closes a polling screen in front, not one about another user.
        ZmPollingActivity polling = Screens.add(Robolectric.buildActivity(ZmPollingActivity.class)).setup().get();
        // The first call differs from the second in its first argument and in the user, MY_ID + 1
        // instead of MY_ID; only the second finishes the polling screen.
        confInst.fireUserStatusChanged(1, MY_ID + 1, 0);
        idle();
        assertFalse(polling.isFinishing());
        confInst.fireUserStatusChanged(50, MY_ID, 0);
        idle();
        assertTrue(polling.isFinishing());

        confInst.firePTAppEvent(ConfActivityModel.PT_EVENT_RETURN_TO_CONF_MAIN, 0);
        idle();
        // Returning to the main conference calls finishActivity with 1001, which SubScreens
        // records instead of finishing anything.
        assertEquals(1001, activity.finishedRequestCode);
    }

    /**
     * After the first begin and result pair the same instance is paused at CREATED and later
     * resumed; after the second pair that instance is destroyed and the controller holds a resumed
     * new one.
     */
    @Test
    public void theBackstageRebuildsTheScreenAtOnceOnSuccessAndResumesItAfterAFailure() {
        ActivityController<ZmFoldableConfActivity> controller = launch(null);
        ZmFoldableConfActivity first = controller.get();
        CmmGREventSink.JoinOrLeaveGrStateInfo gr = CmmGREventSink.getInstance().getJoinOrLeaveGrStateInfo();
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE, new BackstageData(true)));
        assertTrue(gr.isInProgress());
        // During the backstage transition the activity is held at CREATED while the shared GR
        // state reports progress.
        assertEquals(Lifecycle.State.CREATED, first.getLifecycle().getCurrentState());
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT,
                new JoinLeaveBackstageResult(true, false)));
        assertFalse(gr.isInProgress());
        // The resume is delayed: the lifecycle reaches RESUMED only after the clock moves three
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(Lifecycle.State.RESUMED, first.getLifecycle().getCurrentState());

        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_BEGIN_JOIN_LEAVE_BACKSTAGE, new BackstageData(false)));
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_JOIN_LEAVE_BACKSTAGE_RESULT,
                new JoinLeaveBackstageResult(false, true)));
        idle();
        // No extra clock time is needed here: plain idling is enough for the first instance to be
        // destroyed and the controller's activity to resume.
        assertTrue(first.isDestroyed());
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
    }

    /**
     * Portrait xhdpi qualifiers fix the configuration; the control area gets 6 left and status bar
     * plus 10 top padding, the state panel status bar plus 10 top and 10 bottom, in the pixels
     * getPadding* returns.
     */
    @Test
    @Config(qualifiers = "port-xhdpi")
    public void translucentStatusPaddingsReachStatePanelAndControls() {
        ZmFoldableConfActivity activity = launch(null).get();
        View controls = activity.findViewById(R.id.end_layout);
        View panel = activity.findViewById(R.id.confStatePreparePanel);
        // Taken from the utility so the expectation follows the status bar height of this
        // configuration rather than a fixed value.
        int statusBar = us.zoom.androidlib.utils.ZmStatusBarUtils.getStatusBarHeight(activity);
        assertEquals(6, controls.getPaddingLeft());
        assertEquals(statusBar + 10, controls.getPaddingTop());
        assertEquals(10, panel.getPaddingBottom());
        assertEquals(statusBar + 10, panel.getPaddingTop());
    }

    @Test
    public void configurationChangeUpdatesRemoteControlAndStatusBar() {
        ActivityController<ZmFoldableConfActivity> controller = launch(null);
        RuntimeEnvironment.setQualifiers("land");
        // configurationChange delivers the landscape configuration and may recreate the activity,
        // so the activity is taken from the controller again afterwards.
        controller.configurationChange();
        ZmFoldableConfActivity activity = controller.get();
        RemoteControlViewModel rc = (RemoteControlViewModel) viewModel(activity).getModel(RemoteControlViewModel.class.getName());
        assertEquals(0, rc.getState());
        // Only the FLAG_FULLSCREEN bit of the window flags is checked.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** The conference screen, keeping the request code of the screen it last closed. */
    public static class SubScreens extends ZmFoldableConfActivity {
        int finishedRequestCode;

        /**
         * Records without calling super, so nothing is actually finished and the last code passed
         * wins.
         */
        @Override
        public void finishActivity(int requestCode) {
            finishedRequestCode = requestCode;
        }
    }

    /**
     * A folding feature with fixed bounds and state, always vertical with no occlusion, for
     * feeding the foldable layout directly.
     */
    private static final class Fold implements FoldingFeature {
        private final Rect bounds;
        private final State state;

        Fold(Rect bounds, State state) {
            this.bounds = bounds;
            this.state = state;
        }

        @NonNull @Override public Rect getBounds() { return bounds; }
        @NonNull @Override public State getState() { return state; }
        /**
         * Separating exactly when half opened, so the FLAT case in the fold test reports no
         * separation.
         */
        @Override public boolean isSeparating() { return state == State.HALF_OPENED; }
        @NonNull @Override public OcclusionType getOcclusionType() { return OcclusionType.NONE; }
        @NonNull @Override public Orientation getOrientation() { return Orientation.VERTICAL; }
    }
}

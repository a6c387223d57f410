/*
 * Robolectric tests of the conference screen's dynamic panels. Each test sets flags on the shared
 * default conference instance, its context and a few singleton managers, then launches the
 * foldable conference activity. It fires engine events through the instance, drains the main
 * looper, and finds panels by id under the root layout. A panel that is not attached is found as
 * null, while one that stays attached but hidden reports GONE, and the tests check for both. The
 * instance and the managers outlive a single test, so freshMeeting restores the flags the panels
 * depend on, both before each test and after it.
 */
package com.belrozo.videobox.conference.ui.container;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmConfLTTMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.CompanionModeManager;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.util.Touch;
import us.zoom.androidlib.widget.ZMLegalNoticeAlertDialog;
import us.zoom.proguard.CaptionMessage;
import us.zoom.proguard.ConfUICommand;
import us.zoom.videomeetings.R;

/** The dynamic panels of the conference screen, shown and hidden by the engine's events. */
@RunWith(RobolectricTestRunner.class)
public class DynamicContainersTest {
    /**
     * The launch helper hands each activity it builds to Screens.add, and the teardown calls close
     * on this rule before it resets the shared state.
     */
    @Rule public final Screens screens = new Screens();
    /**
     * MY_ID is the user freshMeeting adds with the true flag, and the remote-control tests treat
     * it as myself. BOB_ID is the second, remote user.
     */
    private static final long MY_ID = 16778240L;
    private static final long BOB_ID = 16779264L;
    private IConfInst confInst;
    private IDefaultConfContext context;

    /**
     * Gives every test the same starting point: myself and Bob in an unconnected meeting with no
     * share and no camera control. Panels are not restricted, captions are on, and transcription,
     * translation, interpretation, backstage, device test, idp verify and companion mode are off.
     */
    @Before
    public void freshMeeting() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(MY_ID, "Me"), true);
        confInst.addUser(new CmmUser(BOB_ID, "Bob"), false);
        confInst.setConfConnected(false);
        confInst.setShareUser(0);
        confInst.setFeccState(false, false);
        context = confInst.getConfContext();
        // The legal notice starts unavailable, so live transcription alone does not bring up the
        // legal transcription panel.
        context.setClosedCaptionLegalNoticeAvailable(false);
        context.setIdpVerifyRequired(false);
        context.setDynamicPanelDisabled(false);
        context.setConfPanelDisabled(false);
        context.setWebinar(false);
        CmmConfLTTMgr ltt = context.getConfLTTMgr();
        ltt.setLiveTranscriptionOn(false);
        ltt.setTranslationEnabled(false);
        ltt.setShowOriginalAndTranslated(false);
        ltt.setMeetingTranslationLanguage(null);
        // Captions start on, so a caption message reaches the caption panel unless a test turns
        // captions off.
        ltt.setClosedCaptionOn(true);
        InterpretationMgr interpretation = context.getInterpretationObj();
        interpretation.setInterpretationEnabled(false);
        interpretation.setInterpretationStarted(false);
        interpretation.setListenLanguage(null);
        // The interpreter tip starts as needed, so the interpretation test can see it cleared when
        // interpretation starts and set again when it stops.
        interpretation.setNeedShowInterpreterTip(true);
        GRMgr.getInstance().setGREnable(false);
        GRMgr.getInstance().setInGR(false);
        ConfDataHelper data = ConfDataHelper.getInstance();
        data.setDeviceTestMode(false);
        data.setIdpVerifyPanelMode(0);
        data.setWaitReceiveManuelCC(false);
        confInst.setCompanionMode(false);
        // Companion mode is cleared both on the instance and in the companion mode manager, and
        // the manager's active state is cleared too.
        CompanionModeManager.getInstance().setCompanionModeOn(false);
        CompanionModeManager.getInstance().setCompanionStateActive(false);
    }

    /** The next test finds a fresh meeting too: no share, webinar, panel or device test of this one. */
    @After
    public void leaveAFreshMeeting() {
        screens.close();
        // The teardown reuses the setup method, so a flag added to freshMeeting is reset in both
        // places.
        freshMeeting();
    }

    /**
     * Builds the activity, hands it to the rule so the teardown can close it, and runs setup to
     * take it through create, start and resume. Most tests only need get(), but the device-test
     * test keeps the controller to drive the rest of the lifecycle.
     */
    private static ActivityController<ZmFoldableConfActivity> launch() {
        return Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
    }

    private static void idle() {
        // The main looper runs paused under Robolectric, so posted UI work runs only here. That is
        // why every assertion that follows an engine event comes after an idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void caption(String text, long targetLanguage) {
        // Every caption from this helper uses the same flags and zeros, so only the text and the
        // target language number vary. Calling idle right after means the panel already shows the
        // text when the helper returns.
        confInst.fireClosedCaptionMessage(new CaptionMessage(text, true, true, false, 0, 0, targetLanguage));
        idle();
    }

    private static View panel(ZmFoldableConfActivity activity, int id) {
        // The search starts from the root layout, so a null result means the panel is not attached
        // there.
        return activity.findViewById(R.id.rootLayout).findViewById(id);
    }

    private static String text(ZmFoldableConfActivity activity, int id) {
        // If the panel is absent this throws a NullPointerException, and if the view is not a
        // TextView it throws a ClassCastException, so a missing panel fails the test where it is
        // read.
        return ((TextView) panel(activity, id)).getText().toString();
    }

    private static String captionLine(ZmFoldableConfActivity activity, int line) {
        // The caption panel holds one TextView per line. The tests read child 0 for a plain
        // caption and child 1 for the translated caption.
        ViewGroup caption = (ViewGroup) panel(activity, R.id.dynamicClosedCaption);
        return ((TextView) caption.getChildAt(line)).getText().toString();
    }

    @Test
    public void captionShowsStaysAcrossACameraControlRefreshAndClearsAfterTheDelay() {
        ZmFoldableConfActivity activity = launch().get();
        caption("Hello all", 400);
        assertEquals("Hello all", captionLine(activity, 0));
        // Turning camera control on refreshes the dynamic panels, and the caption must survive
        // that refresh.
        confInst.setFeccState(true, false);
        idle();
        assertEquals("Hello all", captionLine(activity, 0));

        // At 4900 ms after the caption the panel is still attached. At 200 ms later, 5100 ms in
        // all, it is gone, which places the clear delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNotNull(panel(activity, R.id.dynamicClosedCaption));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(panel(activity, R.id.dynamicClosedCaption));
    }

    @Test
    public void eachNewCaptionPushesTheResetBackAndTurningCaptionsOffClearsIt() {
        ZmFoldableConfActivity activity = launch().get();
        caption("One", 400);
        // Caption One arrives at 0 ms and Two at 3000 ms, and the check runs at 6000 ms. That is
        // past the delay for One (over 5100 ms) but only 3000 ms after Two, so the panel is still
        // up only because Two restarted the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        caption("Two", 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Two", captionLine(activity, 0));

        // Turning captions off removes the panel at once, without waiting for the delay.
        context.getConfLTTMgr().setClosedCaptionOn(false);
        idle();
        assertNull(panel(activity, R.id.dynamicClosedCaption));
    }

    @Test
    public void withTranslationOnACaptionIsShownOnlyWhenShowCaptionIsChosen() {
        context.getConfLTTMgr().setTranslationEnabled(true);
        // With translation on and show-caption at 0, the caption is not shown, yet it still clears
        // the wait-for-manual-caption flag, as the assertion below checks.
        ConfDataHelper.getInstance().setShowCaption(0);
        ConfDataHelper.getInstance().setWaitReceiveManuelCC(true);
        ZmFoldableConfActivity activity = launch().get();
        caption("Hidden", 400);
        assertNull(panel(activity, R.id.dynamicClosedCaption));
        assertFalse(ConfDataHelper.getInstance().isWaitReceiveManuelCC());

        // With show-caption at 1 the next caption is shown, and with translation on its text lands
        // on the second line, index 1.
        ConfDataHelper.getInstance().setShowCaption(1);
        caption("Hola", 12);
        assertEquals("Hola", captionLine(activity, 1));
    }

    @Test
    public void deviceTestCommandRequestsCameraAndMicAndShowsTheDeviceTestPanel() {
        ZmFoldableConfActivity activity = launch().get();
        assertNull(panel(activity, R.id.dynamicDeviceTestPanel));
        // This one status command does two things, both checked below: it shows the device test
        // text and it requests permissions with request code 2101.
        confInst.fireConfStatusCommand(39, 1);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_device_test_mode), text(activity, R.id.txtDeviceTestMode));
        assertEquals(2101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deviceTestModeOnAtStartShowsThePanelAndDestroyRemovesIt() {
        // Device test mode is set before launch, so the activity shows the panel from its start
        // and no event is needed.
        ConfDataHelper.getInstance().setDeviceTestMode(true);
        ActivityController<ZmFoldableConfActivity> controller = launch();
        // The root view is held before destruction so it can still be searched after the activity
        // is destroyed.
        ViewGroup root = controller.get().findViewById(R.id.rootLayout);
        assertNotNull(root.findViewById(R.id.dynamicDeviceTestPanel));
        // Taking the controller through pause, stop and destroy shows that destruction itself
        // detaches the panel.
        controller.pause().stop().destroy();
        assertNull(root.findViewById(R.id.dynamicDeviceTestPanel));
    }

    @Test
    public void legalTranscriptionPanelFollowsLiveTranscriptionAndOpensTheLegalNotice() {
        ZmFoldableConfActivity activity = launch().get();
        // While the legal notice is unavailable, live transcription shows no panel.
        context.getConfLTTMgr().setLiveTranscriptionOn(true);
        idle();
        assertNull(panel(activity, R.id.dynamicLegalTranscription));

        context.setClosedCaptionLegalNoticeAvailable(true);
        // Live transcription is set on again after the notice becomes available, and the panel is
        // then attached and can be clicked.
        context.getConfLTTMgr().setLiveTranscriptionOn(true);
        idle();
        panel(activity, R.id.dynamicLegalTranscription).performClick();
        idle();
        // The click opens the legal notice dialog, found in the support fragment manager with the
        // value 4.
        assertNotNull(ZMLegalNoticeAlertDialog.getDialog(activity.getSupportFragmentManager(), 4));

        context.getConfLTTMgr().setLiveTranscriptionOn(false);
        idle();
        assertNull(panel(activity, R.id.dynamicLegalTranscription));
    }

    @Test
    public void startedInterpretationShowsItsLanguageAndStoppingHidesThePanel() {
        ZmFoldableConfActivity activity = launch().get();
        InterpretationMgr interpretation = context.getInterpretationObj();
        interpretation.setInterpretationStarted(true);
        interpretation.setInterpretationEnabled(true);
        interpretation.setListenLanguage("French");
        idle();
        // The text is the prefix "Interpretation: " followed by the listen language. Starting
        // interpretation also clears the interpreter-tip flag.
        assertEquals("Interpretation: French", text(activity, R.id.txtInterpretationLanguage));
        assertFalse(interpretation.isNeedShowInterpreterTip());

        interpretation.setInterpretationStarted(false);
        idle();
        assertNull(panel(activity, R.id.dynamiclanguageInterpretatio));
        assertTrue(interpretation.isNeedShowInterpreterTip());
    }

    @Test
    public void interpretationPanelIsNotShownWhenTheHostAppDisablesDynamicPanels() {
        // The dynamic-panel switch is set before launch, and even after interpretation starts and
        // is enabled the panel never attaches.
        context.setDynamicPanelDisabled(true);
        ZmFoldableConfActivity activity = launch().get();
        context.getInterpretationObj().setInterpretationEnabled(true);
        context.getInterpretationObj().setInterpretationStarted(true);
        idle();
        assertNull(panel(activity, R.id.dynamiclanguageInterpretatio));
    }

    @Test
    public void idpVerifyPanelAsksOnConfReadyTellsTheResultAndHidesWhenDisconnected() {
        context.setIdpVerifyRequired(true);
        ZmFoldableConfActivity activity = launch().get();
        // Marking the session ready is what makes the panel show the verification-required
        // message, since the requirement was set before launch.
        confInst.setSessionReady();
        idle();
        assertEquals(activity.getString(R.string.zm_msg_idp_verify_required), text(activity, R.id.txtIdpVerify));

        // The requirement is cleared before result 0 arrives, and the panel then shows the done
        // message.
        context.setIdpVerifyRequired(false);
        confInst.fireIdpVerifyResult(0);
        idle();
        assertEquals(activity.getString(R.string.zm_msg_idp_verify_done), text(activity, R.id.txtIdpVerify));

        // Once the conference reads as disconnected, a further result, here 1, removes the panel
        // instead of updating its text.
        confInst.setConfConnected(false);
        confInst.fireIdpVerifyResult(1);
        idle();
        assertNull(panel(activity, R.id.dynamicIdpVerify));
    }

    @Test
    public void liveWebinarPanelShowsOnTheEnginesRefreshAndFollowsTheBackstageState() {
        // GR and webinar are both enabled before launch. The panel text then follows the engine's
        // refresh command, sent through refreshWebinar after the session is ready.
        GRMgr.getInstance().setGREnable(true);
        context.setWebinar(true);
        ZmFoldableConfActivity activity = launch().get();
        confInst.setActiveVideoUser(BOB_ID);
        confInst.setSessionReady();
        idle();
        refreshWebinar(false);
        assertEquals(activity.getString(R.string.zm_msg_webinar_live), text(activity, R.id.txtLiveWebinar));
        refreshWebinar(true);
        assertEquals(activity.getString(R.string.zm_msg_webinar_live_backstage), text(activity, R.id.txtLiveWebinar));
        // Leaving backstage brings the live text back, so the panel follows each refresh in both
        // directions.
        refreshWebinar(false);
        assertEquals(activity.getString(R.string.zm_msg_webinar_live), text(activity, R.id.txtLiveWebinar));
    }

    /** Myself is in the backstage or not, and the engine asks for the webinar panels' refresh. */
    private void refreshWebinar(boolean inBackstage) {
        // The backstage flag is set before the command is fired, so the refresh handled during
        // idle sees the new state.
        GRMgr.getInstance().setInGR(inBackstage);
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.ON_REFRESH_PRESENTING_AND_WATCHWEBINAR, true));
        idle();
    }

    @Test
    public void remoteControlOfMyselfStartsOnTheShareViewAndMovesTheMouse() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.setActiveVideoUser(BOB_ID);
        confInst.setShareUser(BOB_ID);
        confInst.setSessionReady();
        confInst.setVisibleShareStatus(3);
        confInst.fireRemoteControlPrivilege(MY_ID);
        idle();
        View floatPanel = panel(activity, R.id.dynamicRcFloatPanel);
        assertTrue(floatPanel.isSelected());

        // Starting control of myself and moving the mouse to (30, 40) switches the share view's
        // rendering unit to the remote-control render info and places the mouse view at y 40.
        confInst.fireRemoteControlStarted(MY_ID);
        confInst.fireRemoteControlMouseMoved(30, 40);
        idle();
        ZmUserShareView shareView = activity.findViewById(R.id.shareVideoView);
        assertEquals(shareView.getRenderingUnit().getRenderInfo(), confInst.getShareObj().getRemoteControlRenderInfo());
        assertEquals(View.VISIBLE, floatPanel.getVisibility());
        assertEquals(40f, panel(activity, R.id.dynamicRcMouse).getY(), 0f);

        // The tap at (100, 100) reaches the engine as a click. The two-finger drag, moved 60
        // pixels to the right, arrives as doubleDragging with 60 and 0.
        assertEquals(Arrays.asList("click 100.0 100.0 0.0 0.0", "doubleDragging 60.0 0.0 60.0 0.0"), tapAndDrag(shareView));

        // Once Bob holds the privilege, the float panel is GONE and the same gestures add no
        // events.
        confInst.fireRemoteControlPrivilege(BOB_ID);
        idle();
        assertEquals(View.GONE, floatPanel.getVisibility());
        assertEquals(0, tapAndDrag(shareView).size());
    }

    /** A tap, then a two-finger drag, on the view: the gestures that reached the engine. */
    private List<String> tapAndDrag(View view) {
        // Events recorded before this call are counted and skipped, so only this call's gestures
        // are returned.
        int before = confInst.getRemoteControlEvents().size();
        Touch tap = new Touch();
        view.dispatchTouchEvent(tap.ev(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(tap.ev(MotionEvent.ACTION_UP, 100, 100));
        Touch.idle(1000);
        Touch drag = new Touch();
        view.dispatchTouchEvent(drag.ev(MotionEvent.ACTION_DOWN, 100, 100));
        // The second pointer goes down at (300, 100), so in the next move both fingers travel 60
        // pixels: the first from 100 to 160 and the second from 300 to 360.
        view.dispatchTouchEvent(drag.ev(Touch.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 100, 100, 300, 100));
        view.dispatchTouchEvent(drag.ev(MotionEvent.ACTION_MOVE, 160, 100, 360, 100));
        view.dispatchTouchEvent(drag.ev(Touch.pointer(MotionEvent.ACTION_POINTER_UP, 1), 160, 100, 360, 100));
        view.dispatchTouchEvent(drag.ev(MotionEvent.ACTION_UP, 160, 100));
        Touch.idle(1000);
        List<String> events = confInst.getRemoteControlEvents();
        // The result is copied because subList returns a view backed by the instance's list.
        return new ArrayList<>(events.subList(before, events.size()));
    }

    @Test
    public void remoteControlStartedByAnotherUserHidesTheFloatPanelOnlyWhileTheShareIsVisible() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.setShareUser(BOB_ID);
        // While the share status is not set to visible, another user's control attaches no float
        // panel at all.
        confInst.fireRemoteControlStarted(BOB_ID);
        idle();
        assertNull(panel(activity, R.id.dynamicRcFloatPanel));

        // With share status 3 the float panel is attached but GONE, and no mouse view is attached
        // for a controller other than me.
        confInst.setVisibleShareStatus(3);
        confInst.fireRemoteControlStarted(BOB_ID);
        idle();
        assertEquals(View.GONE, panel(activity, R.id.dynamicRcFloatPanel).getVisibility());
        assertNull(panel(activity, R.id.dynamicRcMouse));

        // Ending the share detaches the float panel.
        confInst.setShareUser(0);
        idle();
        assertNull(panel(activity, R.id.dynamicRcFloatPanel));
    }

    @Test
    public void anotherUsersShareIsWaitedForWithTheSharersNameUntilItShows() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.setShareUser(BOB_ID);
        idle();
        // A name ending in s takes a bare apostrophe: "Bob's" becomes "Bess'" after the rename.
        assertEquals("Waiting for Bob's shared screen", text(activity, R.id.txtShareState));
        confInst.getUserById(BOB_ID).setScreenName("Bess");
        // The rename is made on the user object, and this user status event for Bob is followed by
        // the new name on the panel.
        confInst.fireUserStatusChanged(46, BOB_ID, 0);
        idle();
        assertEquals("Waiting for Bess' shared screen", text(activity, R.id.txtShareState));

        confInst.setVisibleShareStatus(3);
        idle();
        assertEquals(View.GONE, panel(activity, R.id.dynamicShareStatePanel).getVisibility());
    }

    @Test
    public void waitingForAnUnknownSharerShowsNoPanel() {
        ZmFoldableConfActivity activity = launch().get();
        // Id 99 matches no user in the meeting, so there is no name to wait for and no panel is
        // attached.
        confInst.setShareUser(99L);
        idle();
        assertNull(panel(activity, R.id.dynamicShareStatePanel));
    }

    @Test
    public void cameraControlStateShowsThePanelForTheControlledCamera() {
        ZmFoldableConfActivity activity = launch().get();
        // With both camera-control flags true the panel is attached and selected. With both false
        // it is detached.
        confInst.setFeccState(true, true);
        idle();
        assertTrue(panel(activity, R.id.dynamicFeccPanel).isSelected());

        confInst.setFeccState(false, false);
        idle();
        assertNull(panel(activity, R.id.dynamicFeccPanel));
    }

    @Test
    public void cameraControlRequestAsksOnceAndApprovingTellsTheEngine() {
        ZmFoldableConfActivity activity = launch().get();
        confInst.fireFeccUserRequestControl(BOB_ID);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.zm_fecc_msg_request_control, "Bob"),
                shadowOf(dialog).getTitle().toString());

        // A second request from Bob while the dialog is open does not replace it: the latest alert
        // dialog is still the first one.
        confInst.fireFeccUserRequestControl(BOB_ID);
        idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Approving records true as the answer given to Bob.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Boolean.TRUE, confInst.getFeccAnswer(BOB_ID));
    }

    @Test
    public void joinedInCompanionModeThePanelShowsGivesWayToAShareAndGoesWhenCompanionModeEnds() {
        // Companion mode is set before launch, and the panel appears once the session is ready.
        confInst.setCompanionMode(true);
        ZmFoldableConfActivity activity = launch().get();
        confInst.setSessionReady();
        idle();
        assertEquals(activity.getString(R.string.zm_msg_companion_mode),
                ((TextView) ((ViewGroup) panel(activity, R.id.dynamicCompanionMode)).getChildAt(0)).getText().toString());

        // A share by Bob detaches the companion panel, and clearing the share brings it back.
        confInst.setShareUser(BOB_ID);
        idle();
        assertNull(panel(activity, R.id.dynamicCompanionMode));
        confInst.setShareUser(0);
        idle();
        assertNotNull(panel(activity, R.id.dynamicCompanionMode));

        confInst.setCompanionMode(false);
        confInst.setCompanionMode(false);
        idle();
        assertNull(panel(activity, R.id.dynamicCompanionMode));
    }
}

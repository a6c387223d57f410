/*
 * Checks that the conference screen's main content shows either the active speaker's video or a
 * share with a thumbnail, and that both follow user, conference, touch and lifecycle events. The
 * default conference instance is shared by all tests, so @Before empties it, clears share, active
 * video, remote control, connection and my video, and adds two users. start then builds the
 * activity, sets ALEX as active video user and the given share user, marks the session ready and
 * idles the main looper before reading the live data center. The helpers find out which user a
 * render unit draws by asking the video or share object's renderer for its render info. They read
 * the shown name from the first TextView in the unit's cover. @After closes the screens and runs
 * the same reset again.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.confapp.meeting.scene.ZmCameraSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.dialog.VideoMenuFragment;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ActiveVideoViewProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/**
 * The conference content's active speaker and share scenes, driven by the meeting engine stand-in
 * and the view model's live data.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveSpeakerAndShareTest {
    /**
     * Screens.add registers each built activity with this rule; screens.close in
     * leaveAPlainMeeting shuts them before the shared instance is reset.
     */
    @Rule public final Screens screens = new Screens();
    /**
     * Node ids the assertions compare with the user id that the renderer reports for a render
     * unit.
     */
    private static final long ME = 16778240L;
    private static final long ALEX = 16778241L;
    private IConfInst confInst;
    private ActivityController<ZmFoldableConfActivity> controller;
    private ZmFoldableConfActivity activity;
    private ConfLiveDataCenter liveData;

    @Before
    public void meetingOfTwo() {
        // This is the same instance in every test, so users and flags left by an earlier test are
        // still on it until the loop and setters below clear them.
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        // A share user of zero gives the active speaker page, which start(0) relies on; any
        // nonzero sharer gives the share page.
        confInst.setShareUser(0);
        confInst.setActiveVideoUser(0);
        confInst.setRemoteControlling(false);
        confInst.setConfConnected(false);
        confInst.setCallConnecting(false);
        confInst.stopMyVideo();
        confInst.addUser(new CmmUser(ME, "Me"), true);
        confInst.addUser(new CmmUser(ALEX, "Alex"), false);
    }

    /** The next test finds a plain meeting too: no share, remote control or video of this one. */
    @After
    public void leaveAPlainMeeting() {
        screens.close();
        meetingOfTwo();
    }

    private void start(long shareUser) {
        // setup runs the activity up to resumed first, so the active user, share user and session
        // state set afterwards reach it through its registered observers.
        controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        activity = controller.get();
        confInst.setActiveVideoUser(ALEX);
        confInst.setShareUser(shareUser);
        confInst.setSessionReady();
        // The changes above are handled in posted main-looper work, so the page checks below only
        // hold after this idle.
        idle();
        // Read after the activity exists, because the view model is looked up for that activity.
        liveData = ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    private static void idle() {
        // The main looper is paused under Robolectric; idleFor moves its clock 100 ms ahead and
        // runs everything due by then, including short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View content() {
        // The fragment in start_layout is the page in use: an ActiveUserVideoFragment with no
        // share, a UserShareFragment with one.
        return activity.getSupportFragmentManager().findFragmentById(R.id.start_layout).getView();
    }

    private ArrayList<View> texts(int textRes) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only the activity's own window; FIND_VIEWS_WITH_TEXT matches any view whose
        // text contains the string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private ZmActiveUserVideoView activeView() {
        return content().findViewById(R.id.videoView);
    }

    private long videoUser(IZmRenderUnit unit) {
        return confInst.getVideoObj().getRenderer(unit.getRenderInfo()).userId;
    }

    private static String nameTag(IZmRenderUnit unit) {
        // Returns the first TextView child of the cover. It returns null when there is none, so a
        // name assertion fails instead of throwing.
        FrameLayout cover = unit.getCover();
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof TextView) {
                return ((TextView) cover.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A short tap at (10, 10): down and up 50 ms apart, short of a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // 500 ms of looper time lets tap handling that is posted with a delay finish before the
        // caller checks the toolbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private boolean toolbarShown() {
        // The leave button's visibility is taken as the toolbar's state.
        return activity.findViewById(R.id.btnLeave).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theActiveSpeakerShowsAndFollowsUserAndConferenceEvents() {
        start(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.start_layout)
                instanceof ActiveUserVideoFragment);
        IZmRenderUnit unit = activeView().getRenderingUnit();
        assertEquals(ALEX, videoUser(unit));
        assertEquals("Alex", nameTag(unit));

        // Changing the active video user rebinds the same view to ME once the looper runs.
        confInst.setActiveVideoUser(ME);
        idle();
        assertEquals(ME, videoUser(activeView().getRenderingUnit()));
        assertEquals("Me", nameTag(activeView().getRenderingUnit()));

        confInst.getUserById(ME).setScreenName("Myself");
        // Renaming alone changes nothing on screen; the name tag only updates after this user
        // status event for ME is delivered.
        confInst.fireUserStatusChanged(46, ME, 0);
        idle();
        assertEquals("Myself", nameTag(activeView().getRenderingUnit()));
    }

    @Test
    public void aTapOnTheActiveSpeakerTogglesTheToolbar() {
        start(0);
        assertFalse(toolbarShown());
        tap(activeView());
        assertTrue(toolbarShown());
        tap(activeView());
        assertFalse(toolbarShown());
    }

    @Test
    public void aRaisedHandsTipShownToTheHostLaysTheActiveSpeakerOutAgain() {
        // ME is made host before the screen starts, so the raised-hands event below is handled as
        // seen by the host.
        confInst.getUserById(ME).setHost(true);
        start(0);
        // The view is given a 300 by 200 box by hand, so after the event the unit's area must be
        // exactly (0, 0, 300, 200).
        activeView().layout(0, 0, 300, 200);
        confInst.fireUserStatusChanged(41, ALEX, 0);
        assertEquals(new ZmRenderUnitArea(0, 0, 300, 200), activeView().getRenderingUnit().getRenderUnitArea());
    }

    @Test
    public void videoStatusRefreshesTheViewOnlyForItsUserOrABulkList() {
        start(0);
        IZmRenderUnit unit = activeView().getRenderingUnit();
        confInst.getUserById(ALEX).setScreenName("Alexa");
        // The list holds only ME, so ALEX's view keeps "Alex" although ALEX was renamed.
        confInst.fireUsersStatusChanged(5, Collections.singletonList(ME));
        assertEquals("Alex", nameTag(unit));
        confInst.fireUsersStatusChanged(5, Collections.singletonList(ALEX));
        assertEquals("Alexa", nameTag(unit));

        // More than 100 users: the view refreshes without looking for its user.
        confInst.getUserById(ALEX).setScreenName("Alexandra");
        // Ids 1 to 100 make exactly 100 entries and leave out ALEX, so the view is not refreshed
        // and still shows "Alexa".
        List<Long> others = new ArrayList<>();
        for (long id = 1; id <= 100; id++) {
            others.add(id);
        }
        confInst.fireUsersStatusChanged(5, others);
        assertEquals("Alexa", nameTag(unit));
        // The 101st entry passes the limit, so the view refreshes without looking for ALEX and
        // picks up "Alexandra".
        others.add(101L);
        confInst.fireUsersStatusChanged(5, others);
        assertEquals("Alexandra", nameTag(unit));
    }

    @Test
    public void theSameUserIsNotRestarted() {
        start(0);
        IZmRenderUnit unit = activeView().getRenderingUnit();

        // A deck change to the user already shown leaves the video running as it is; another user
        // restarts it.
        ActiveVideoViewProxy<ZmActiveUserVideoView> proxy = new ActiveVideoViewProxy<>("test");
        proxy.attachRenderView(activeView());
        confInst.getUserById(ALEX).setScreenName("Alexa");
        // Same user as shown, so the rename to "Alexa" is not applied.
        proxy.setUserInfo(new RenderDataEvent(1, ALEX));
        assertEquals("Alex", nameTag(unit));
        proxy.setUserInfo(new RenderDataEvent(1, ME));
        assertEquals(ME, videoUser(unit));
        assertEquals("Me", nameTag(unit));
    }

    @Test
    public void myVideoStartingByItselfShowsMyCameraWhileConnectingUntilItIsSent() {
        // Only camera "2" is added with true, and it is the camera the preview is expected to
        // render.
        ZMCameraMgr.addCamera("1", false);
        ZMCameraMgr.addCamera("2", true);
        // Built without start(): there is no active video user or session ready, only a call that
        // is still connecting.
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        confInst.setCallConnecting(true);
        confInst.fireConfStatusCommand(7, 0);
        idle();
        ZmPreviewVideoView preview = content().findViewById(R.id.previewVideoView);
        assertTrue(preview.isShown());
        assertTrue(preview.getRenderingUnit() instanceof ZmCameraSubscribingRenderUnit);
        assertEquals("2", confInst.getVideoObj().getRenderer(preview.getRenderInfo()).cameraId);
        // The connecting text is over the preview, with no cover around it.
        View connecting = texts(R.string.zm_msg_call_connecting).get(0);
        assertTrue(connecting.isShown());
        // A null background on the text's parent is how the test checks that no cover surrounds
        // it.
        assertNull(((View) connecting.getParent()).getBackground());

        // The camera permission is granted first, so startMyVideo can start sending and the
        // preview view leaves the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        confInst.startMyVideo();
        idle();
        assertNull(content().findViewById(R.id.previewVideoView));
        confInst.stopMyVideo();
        confInst.setCallConnecting(false);
    }

    @Test
    public void aShareShowsTheContentAndTheThumbnailFollowsTheActiveSpeaker() {
        // A nonzero share user gives the share page, with ALEX also in the thumbnail as active
        // speaker.
        start(ALEX);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.start_layout)
                instanceof UserShareFragment);
        ZmUserShareView shareView = content().findViewById(R.id.shareVideoView);
        // The share view's unit is resolved through the share object's renderer, not the video
        // object's.
        assertEquals(ALEX, confInst.getShareObj().getRenderer(shareView.getRenderingUnit().getRenderInfo()).userId);
        ZmThumbnailRenderView thumbnail = content().findViewById(R.id.thumbnailView);
        assertEquals(ALEX, videoUser(thumbnail.getRenderingUnit()));
        assertEquals("Alex", nameTag(thumbnail.getRenderingUnit()));
        confInst.setActiveVideoUser(ME);
        idle();
        assertEquals(ME, videoUser(thumbnail.getRenderingUnit()));
        assertEquals("Me", nameTag(thumbnail.getRenderingUnit()));

        // A tap on the content goes to the sharer while myself controls it, else toggles the toolbar.
        int sent = confInst.getRemoteControlEvents().size();
        confInst.setRemoteControlling(true);
        tap(shareView);
        // While remote controlling, the tap becomes exactly one remote control event, and the
        // toolbar stays hidden.
        assertEquals(sent + 1, confInst.getRemoteControlEvents().size());
        assertFalse(toolbarShown());
        confInst.setRemoteControlling(false);
        tap(shareView);
        // Without remote control no further event is sent (still sent + 1), and the tap shows the
        // toolbar instead.
        assertEquals(sent + 1, confInst.getRemoteControlEvents().size());
        assertTrue(toolbarShown());
    }

    @Test
    public void aTapOnTheThumbnailTogglesTheToolbarAndALongPressOpensItsUsersVideoMenu() {
        start(ALEX);
        ZmThumbnailRenderView thumbnail = content().findViewById(R.id.thumbnailView);
        tap(thumbnail);
        assertTrue(toolbarShown());
        tap(thumbnail);
        assertFalse(toolbarShown());

        // A press held for one second of looper time, which passes the platform long-press timeout
        // before the up event arrives.
        long now = SystemClock.uptimeMillis();
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        VideoMenuFragment menu = VideoMenuFragment.findVideoMenu(activity.getSupportFragmentManager());
        // The menu's arguments carry a dialog parameter whose long value is the thumbnail user's
        // node id.
        ZMDialogFragment.ZMDialogParam param = menu.requireArguments().getParcelable("dialog_fragment_parameters");
        assertEquals(ALEX, param.longParam);
        // The toolbar was hidden by the second tap, and the long press leaves it hidden.
        assertFalse(toolbarShown());
    }

    @Test
    public void theShareProxiesListenWhileReallyResumedOnly() {
        start(ALEX);
        // Silent mode hides the content: its page really pauses until it is shown again, also
        // when the app comes back from the background; let in meanwhile, no silent panel is left.
        confInst.setInSilentMode(true);
        // Observers on user command live data 66 serve here as the sign that the share proxies are
        // listening.
        idle();
        // A full pause, stop, restart and resume while silent mode is still on must not register
        // the observers again.
        controller.pause().stop().restart().resume();
        idle();
        assertFalse(liveData.getUserCmdLiveData(66).hasObservers());
        controller.pause().stop();
        // Silent mode ends while the activity is stopped; the resume that follows must bring the
        // observers back and leave no silent mode text.
        confInst.setInSilentMode(false);
        controller.restart().resume();
        idle();
        assertTrue(liveData.getUserCmdLiveData(66).hasObservers());
        assertTrue(texts(R.string.zm_msg_silent_mode).isEmpty());

        // A pause in multi-window mode is no real pause.
        shadowOf(activity).setInMultiWindowMode(true);
        // With multi-window mode on, this pause keeps the observers and the thumbnail still takes
        // ALEX's rename below.
        controller.pause();
        assertTrue(liveData.getUserCmdLiveData(66).hasObservers());
        IZmRenderUnit thumbnail = ((ZmThumbnailRenderView) content().findViewById(R.id.thumbnailView)).getRenderingUnit();
        assertEquals(ALEX, videoUser(thumbnail));
        confInst.getUserById(ALEX).setScreenName("Alexandra");
        confInst.fireUserStatusChanged(46, ALEX, 0);
        idle();
        assertEquals("Alexandra", nameTag(thumbnail));
    }
}

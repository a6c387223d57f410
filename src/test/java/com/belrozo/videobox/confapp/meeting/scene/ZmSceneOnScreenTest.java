/*
 * Runs the conference activity against the default conf instance and checks what its render views
 * do in response: the active speaker's unit and renderer, the share view taking over from it, the
 * gallery's scrolling and flinging, the backsplash picture loaded into each view, reaction frames
 * placed beside the name tag, and engine events passed on to a unit's extensions. Each test begins
 * with two users, Me (1) and Alex (2), with Alex as the active video user. Each test calls
 * startMeeting, which builds the activity through the Screens rule and marks the session ready.
 * After each test, share and backsplash are cleared on the shared conf instance, so nothing
 * carries over to the next test.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RenderSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserNameTagExtension;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfMainModel;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.RenderStatusEvent;
import us.zoom.videomeetings.R;

/**
 * The meeting's scenes on the conference screen, fed by the meeting engine stand-in: the active
 * speaker's unit, the shared content, the gallery's scrolling, reactions and the backsplash picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ZmSceneOnScreenTest {
    /**
     * Closes the activity built in startMeeting after each test, so it stops reacting to the
     * shared conf instance.
     */
    @Rule public final Screens screens = new Screens();
    private IConfInst confInst;
    private ZmFoldableConfActivity activity;

    @Before
    public void meetingWithAlex() {
        // The default conf instance is shared by all tests, so users left by an earlier test are
        // removed before Me and Alex are added.
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.addUser(new CmmUser(1L, "Me"), true);
        confInst.addUser(new CmmUser(2L, "Alex"), false);
        // Makes Alex (2) the user that the active speaker's view shows when the meeting starts.
        confInst.setActiveVideoUser(2L);
    }

    @After
    public void noShareNorBacksplash() {
        // Restores the shared conf instance: no sharer and no backsplash picture.
        confInst.setShareUser(0L);
        confInst.setBacksplashPath(null);
        BacksplashUtils.onSettingStatusChanged(0L, true);
    }

    private void startMeeting() {
        // The activity must exist before the session is ready. The 100 ms of looper time lets
        // delayed posts run, such as the creation of the units.
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        confInst.setSessionReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the text of the first TextView among the unit's cover children, or null when there
     * is none.
     */
    private static String nameTag(IZmRenderUnit unit) {
        for (int i = 0; i < unit.getCover().getChildCount(); i++) {
            if (unit.getCover().getChildAt(i) instanceof TextView) {
                return ((TextView) unit.getCover().getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theActiveSpeakerViewShowsThatUsersVideoWithItsNameTag() {
        startMeeting();
        ZmActiveUserVideoView view = activity.findViewById(R.id.videoView);
        ZmBaseRenderUnit unit = view.getRenderingUnit();
        assertTrue(unit instanceof ZmUserVideoRenderUnit);
        RenderSessionMgr.Renderer renderer = confInst.getVideoObj().getRenderer(unit.getRenderInfo());
        // The unit's render info is the key of its renderer in the video session; a prepared
        // renderer drawing for Alex over the whole view shows that the unit is bound.
        assertTrue(renderer.prepared);
        assertEquals(2L, renderer.userId);
        assertEquals(2L, view.getUserId());
        assertEquals(new ZmRenderUnitArea(0, 0, view.getWidth(), view.getHeight()), renderer.area);
        assertEquals("Alex", nameTag(unit));

        // Changing the active user rebinds the same renderer and name tag and creates no new unit.
        confInst.setActiveVideoUser(1L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1L, renderer.userId);
        assertEquals("Me", nameTag(unit));
    }

    @Test
    public void aShareShowsTheSharersContentThroughTheShareSession() {
        startMeeting();
        ZmActiveUserVideoView activeView = activity.findViewById(R.id.videoView);
        // Kept so that the test can check that the share removes this renderer from the video
        // session.
        long activeRenderer = activeView.getRenderingUnit().getRenderInfo();

        confInst.setShareUser(2L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The active speaker's view is released: its renderer is gone and it shows no user.
        assertNull(confInst.getVideoObj().getRenderer(activeRenderer));
        assertEquals(0L, activeView.getUserId());

        ZmUserShareView view = activity.findViewById(R.id.shareVideoView);
        assertTrue(view.getRenderingUnit() instanceof ZmUserShareRenderUnit);
        long info = view.getRenderingUnit().getRenderInfo();
        RenderSessionMgr.Renderer renderer = confInst.getShareObj().getRenderer(info);
        assertTrue(renderer.prepared);
        assertEquals(2L, renderer.userId);
        assertEquals(2L, view.getUserId());

        // The shared content changes size: the unit is laid out again, its destination one pixel
        // larger than the unit.
        confInst.fireUserStatusChanged(66, 2L, 0);
        // Example: for a 300×200 view, the unit area is (0,0,300,200) and the destination rect is
        // (0,0,301,201).
        assertEquals(new ZmRenderUnitArea(0, 0, view.getWidth(), view.getHeight()), renderer.area);
        assertEquals(new Rect(0, 0, view.getWidth() + 1, view.getHeight() + 1),
                confInst.getShareObj().getDestArea(info));
        // The engine's conference command of the same kind refreshes the unit too.
        renderer.area = null;
        confInst.fireConfStatusCommand(ConfMainModel.CMD_SHARE_VIDEO_DATASIZECHANGED, 2L);
        assertEquals(new ZmRenderUnitArea(0, 0, view.getWidth(), view.getHeight()), renderer.area);

        confInst.setShareUser(0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Ending the share releases the share renderer as well.
        assertNull(confInst.getShareObj().getRenderer(info));
    }

    @Test
    public void galleryUnitsMoveAndFlingOnlyAlongAllowedAxesWithinThePages() {
        startMeeting();
        ((ZmMainContentLayout) activity.findViewById(R.id.start_layout)).showGallery(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Three users join: a second page.
        for (long id = 3; id <= 5; id++) {
            // With Me and Alex this gives five users; the fifth unit starting at x = width shows
            // that it opens the second page.
            confInst.joinUser(new CmmUser(id, "User " + id), 0);
        }
        ZmUserVideoGalleryView view = (ZmUserVideoGalleryView) activity.getSupportFragmentManager()
                .findFragmentByTag(UserVideoGalleryFragment.TAG).getView();
        int width = view.getWidth();
        IZmRenderUnit fifth = view.getUnits().get(4);
        assertEquals(width, fifth.getRenderUnitArea().getLeft());

        // The gallery scrolls in X only: a move in Y is dropped.
        view.moveBy(-width / 2, 40);
        // Moving by half a page moves the fifth unit from width to width/2, while the 40 px asked
        // for in Y leaves its top at 0.
        assertEquals(width / 2, fifth.getRenderUnitArea().getLeft());
        assertEquals(0, fifth.getRenderUnitArea().getTop());
        // Returns to the first page so that the fling starts from a known place.
        view.moveTo(0, 0);

        // A fling stops at the last page.
        view.fling(-100000, 0);
        fling();
        assertEquals(0, fifth.getRenderUnitArea().getLeft());
        assertEquals(-width, view.getUnits().get(0).getRenderUnitArea().getLeft());

        // Scrolling in Y, units move down as far as the fling goes; X is then dropped.
        view.setScrollMode(ZmScrollableRenderView.SCROLL_Y);
        // In Y mode the X part of the velocity is dropped: the fifth unit stays at left 0 and only
        // its top grows.
        view.fling(500, 800);
        fling();
        assertEquals(0, fifth.getRenderUnitArea().getLeft());
        assertTrue(fifth.getRenderUnitArea().getTop() > 0);
        ZmRenderUnitArea area = fifth.getRenderUnitArea();
        view.setScrollMode(ZmScrollableRenderView.SCROLL_DISABLE);
        view.moveBy(10, 10);
        view.fling(1000, 1000);
        // With scrolling disabled, neither the move nor the fling changes the area, and the idle
        // looper shows that no fling step was posted.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(area, fifth.getRenderUnitArea());
    }

    /** Runs the fling's steps, each posted with no delay, while the clock moves on. */
    private static void fling() {
        // Runs one task at a time and advances the clock 16 ms after each, so every fling step
        // sees time pass; after 2000 tasks it stops, and the looper must then be idle.
        for (int i = 0; i < 2000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void theDownloadedBacksplashCoversTheViewsAndAGalleryOpenedLaterAndReloadsWhenTheirSizeChanges() throws Exception {
        startMeeting();
        ZmActiveUserVideoView view = activity.findViewById(R.id.videoView);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash.png");
        // A 400×300 picture is written as a PNG to the app's cache folder and passed to the conf
        // instance as the downloaded backsplash path.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        confInst.downloadBacksplash(png.getPath());
        // The backsplash view is the first child of the active speaker's view.
        ZmBacksplashView splash = (ZmBacksplashView) view.getChildAt(0);
        waitForSplash(splash);
        assertEquals(ImageView.ScaleType.MATRIX, splash.getScaleType());
        // Decoded at most at the screen's smaller size, then scaled to cover the view.
        assertEquals(320, splash.getDrawable().getIntrinsicWidth());
        assertEquals(240, splash.getDrawable().getIntrinsicHeight());
        // The scale follows the height ratio, which here is the larger of the two ratios, so the
        // picture covers the whole view.
        assertEquals(view.getHeight() / 240f, scaleOf(splash), 0.001f);

        // A new size: the picture is loaded again and scaled to cover it.
        view.getLayoutParams().width = 200;
        view.getLayoutParams().height = 100;
        view.requestLayout();
        waitForSplash(splash);
        assertEquals(200, splash.getWidth());
        int w = splash.getDrawable().getIntrinsicWidth();
        // Example: for a picture that is still 320×240, the scales are 200/320 = 0.625 and 100/240
        // ≈ 0.417; the larger, 0.625, is below 1, so the picture is shrunk.
        assertEquals(Math.max(200f / w, 100f / splash.getDrawable().getIntrinsicHeight()), scaleOf(splash), 0.001f);
        assertTrue(scaleOf(splash) < 1f);

        // A gallery opened after the download shows it at once.
        ((ZmMainContentLayout) activity.findViewById(R.id.start_layout)).showGallery(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery's backsplash is the first child of the gallery fragment's root view.
        ImageView gallerySplash = (ImageView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag(UserVideoGalleryFragment.TAG).getView()).getChildAt(0);
        waitForSplash(gallerySplash);
        assertEquals(coverScale(gallerySplash), scaleOf(gallerySplash), 0.001f);

        // No backsplash any more: the picture goes.
        view.setBacksplash("");
        assertNull(splash.getDrawable());

        // The shared content shows it too.
        confInst.setShareUser(2L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ZmUserShareView share = activity.findViewById(R.id.shareVideoView);
        ImageView shareSplash = (ImageView) share.getChildAt(0);
        waitForSplash(shareSplash);
        assertEquals(coverScale(shareSplash), scaleOf(shareSplash), 0.001f);
    }

    @Test
    public void aReactionPlaysOnThatUsersVideoOneFramePerRunAtItsRate() throws InterruptedException {
        startMeeting();
        ZmActiveUserVideoView view = activity.findViewById(R.id.videoView);
        VideoSessionMgr renderer = confInst.getVideoObj();
        // The video unit is found by the view's render info and holds the animation frames that
        // are drawn.
        VideoUnit unit = renderer.getVideoUnit(view.getRenderInfo());
        confInst.fireEmojiReaction(1L, 3, 0);
        // Only the reaction of 2L, the user on screen, is checked: its clap frames land in
        // animation slot 1.
        confInst.fireEmojiReaction(2L, 1, 0);
        String clap = "emoji_clap_" + R.raw.zm_reaction_clap + "_";
        renderer.drawFrame();
        assertEquals(clap + 0, unit.getAnimationFrame(1));
        // At 30 frames a second, a frame drawn at once shows the same picture.
        renderer.drawFrame();
        assertEquals(clap + 0, unit.getAnimationFrame(1));
        // 40 ms is more than the roughly 33 ms between frames at 30 a second, so the next draw
        // moves on to frame 1.
        Thread.sleep(40);
        renderer.drawFrame();
        assertEquals(clap + 1, unit.getAnimationFrame(1));

        // A reaction with 0 clears that user's animation, which empties the slot.
        confInst.fireEmojiReaction(2L, 0, 0);
        assertNull(unit.getAnimationFrame(1));
    }

    @Test
    public void theNameTagsSizeReachesItsGroupWhichKeepsTheReactionRightOfIt() throws InterruptedException {
        startMeeting();
        ZmActiveUserVideoView view = activity.findViewById(R.id.videoView);
        VideoUnit unit = confInst.getVideoObj().getVideoUnit(view.getRenderInfo());
        View tag = view.getRenderingUnit().getCover().getChildAt(0);
        confInst.fireEmojiReaction(2L, 6, 0);
        confInst.getVideoObj().drawFrame();
        int width = tag.getWidth();
        // The reaction is a square whose side is a quarter of the view's height, set against the
        // bottom edge just to the right of the name tag. Example: in a 400 px high view with a 120
        // px tag, the rect is (120,300,220,400).
        int size = view.getHeight() / 4;
        assertTrue(width > 0);
        assertEquals(new Rect(width, view.getHeight() - size, width + size, view.getHeight()), unit.getAnimationPos(1));

        confInst.getUserById(2L).setScreenName("Alex with a longer name");
        // Sent after the rename so that the tag is measured again; the sleep lets the next draw
        // pass the frame-rate gap.
        confInst.fireUserStatusChanged(46, 2L, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(40);
        confInst.getVideoObj().drawFrame();
        assertTrue(tag.getWidth() > width);
        // The reaction's left edge follows the tag's new width.
        assertEquals(tag.getWidth(), unit.getAnimationPos(1).left);
        confInst.fireEmojiReaction(2L, 0, 0);
    }

    /** An extension on its own layer that logs the engine's events that its unit passes on. */
    private static class Recorder extends ZmUserNameTagExtension {
        final List<String> log = new ArrayList<>();

        /**
         * Joins the unit's extension group, so the unit must be a ZmBaseRenderUnit whose extension
         * is a group; otherwise the casts throw.
         */
        Recorder(IZmRenderUnit unit) {
            ((ZmBaseRenderUnitExtensionGroup) ((ZmBaseRenderUnit) unit).mExtension).addChild(this);
        }

        @Override public int getLayerIndex() { return 9; }
        @Override public void checkStartExtension() { log.add("start"); }
        @Override public void onBeforeSwitchCamera() { log.add("before switch"); }
        @Override public void onAfterSwitchCamera() { log.add("after switch"); }
        @Override public void onNetworkRestrictionModeChanged() { log.add("restriction"); }
        @Override public void onSpotlightStatusChanged() { log.add("spotlight"); }
        @Override public void onAudioStatusChanged() { log.add("audio"); }
        @Override public void onAudioStatusChanged(RenderStatusEvent event) { log.add("audio " + event.getUserIds()); }
        @Override public void onNetworkStatusChanged(RenderStatusEvent event) { log.add("network " + event.getUserIds()); }
        @Override public void onPictureReady(RenderStatusEvent event) { log.add("picture " + event.getUserIds()); }
    }

    @Test
    public void theEnginesVideoAndUserEventsReachTheUnitsOfTheActiveSpeakerAndTheGallery() {
        startMeeting();
        Recorder active = new Recorder(((ZmActiveUserVideoView) activity.findViewById(R.id.videoView)).getRenderingUnit());
        confInst.fireConfStatusCommand(AudioVideoViewModel.CMD_VIDEO_MY_CAMERA_SWITCHING, 1);
        confInst.fireConfStatusCommand(AudioVideoViewModel.CMD_VIDEO_MY_CAMERA_SWITCHING, 0);
        confInst.fireConfStatusCommand(AudioVideoViewModel.CMD_CONF_NETWORK_RESTRICTION_MODE_CHANGED, 1);
        confInst.fireUserStatusChanged(59, 2L, 0);
        // These events are fired in the same order as the expected log entries: one entry per
        // event, eight in total.
        List<Long> alex = List.of(2L);
        confInst.fireUsersStatusChanged(10, alex);
        confInst.fireUsersStatusChanged(17, alex);
        confInst.fireUsersStatusChanged(16, alex);
        // Alex's video changed size: it is shown anew.
        confInst.fireUsersStatusChanged(18, alex);
        assertEquals(List.of("before switch", "after switch", "restriction", "spotlight", "audio",
                "network [2]", "picture [2]", "start"), active.log);

        ((ZmMainContentLayout) activity.findViewById(R.id.start_layout)).showGallery(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ZmUserVideoGalleryView gallery = (ZmUserVideoGalleryView) activity.getSupportFragmentManager()
                .findFragmentByTag(UserVideoGalleryFragment.TAG).getView();
        // Joins the gallery's second unit only after the gallery is shown, so only the two events
        // that follow are logged.
        Recorder tile = new Recorder(gallery.getUnits().get(1));
        confInst.fireUsersStatusChanged(23, alex);
        confInst.fireConfStatusCommand(AudioVideoViewModel.CMD_VIDEO_MY_CAMERA_SWITCHING, 1);
        assertEquals(List.of("audio [2]", "before switch"), tile.log);
    }

    /** Waits for Glide to load the picture and scale it to the view's size. */
    private static void waitForSplash(ImageView splash) throws InterruptedException {
        // Glide loads on its own threads. Each round idles the main looper 20 ms and sleeps 10 ms
        // of real time, for up to 500 rounds, until the picture is set, the view has a width, and
        // its scale matches cover scale. It returns without failing if this never happens.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (splash.getDrawable() != null && splash.getWidth() > 0
                    && Math.abs(scaleOf(splash) - coverScale(splash)) < 0.001f) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Only the X scale is read; the callers compare it against cover scale, which is one value
        // for both axes.
        return values[Matrix.MSCALE_X];
    }

    private static float coverScale(ImageView view) {
        int w = view.getDrawable().getIntrinsicWidth();
        int h = view.getDrawable().getIntrinsicHeight();
        // Cover scale is the larger of the two ratios of view size to picture size, so the scaled
        // picture fills both dimensions.
        return Math.max(view.getWidth() * 1f / w, view.getHeight() * 1f / h);
    }
}

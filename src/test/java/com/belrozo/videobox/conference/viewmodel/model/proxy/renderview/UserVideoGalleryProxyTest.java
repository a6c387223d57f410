/*
 * Checks the video gallery fragment and its ZmUserVideoGalleryView, reached from the conference
 * screen. The setup clears the default conference instance, adds five users with ids 1 to 5, the
 * first being the local user, builds the activity and swipes the main video view to bring up the
 * gallery. Tests then fire conference events, user changes, touch drags or lifecycle changes, and
 * check the tiles: the renderer each subscribes, the name on its cover, its aspect mode and its
 * left edge, from which the page shown follows. settle() plays out the fling that follows a swipe,
 * which idle() alone would not.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;
import com.belrozo.videobox.util.ReactionStyleUtil;
import com.belrozo.videobox.utils.meeting.GalleryPageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import us.zoom.proguard.ConfUICommand;
import us.zoom.videomeetings.R;

/**
 * The gallery of the conference screen, reached by a swipe on the active speaker and driven by the
 * meeting engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVideoGalleryProxyTest {
    @Rule public final Screens screens = new Screens();
    private IConfInst confInst;
    private ActivityController<ZmFoldableConfActivity> controller;
    private ZmFoldableConfActivity activity;

    @Before
    public void galleryOfFiveUsers() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // The default instance can keep users from earlier tests; they are removed so exactly five
        // remain.
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.setShareUser(0);
        String[] names = {"Me", "Ann", "Bob", "Cy", "Di"};
        for (int i = 0; i < names.length; i++) {
            // Ids run from 1 to 5, so tile index i belongs to user i + 1.
            confInst.addUser(new CmmUser(i + 1, names[i]), i == 0);
        }
        controller = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        activity = controller.get();
        confInst.setSessionReady();
        idle();
        // This swipe on the main video view is what brings up the gallery fragment.
        swipe(activity.findViewById(R.id.videoView));
        idle();
    }

    @After
    public void normalMode() {
        // Some tests set these modes on the default instance's video object; resetting them keeps
        // them out of the next test.
        confInst.getVideoObj().setImmersiveMode(false);
        confInst.getVideoObj().setLeadShipMode(false, 0);
    }

    private static void idle() {
        // Runs only tasks that are already due; the clock does not move, so fling frames need
        // settle().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger swipes fast to the left across the view. */
    private static void swipe(View view) {
        drag(view, -60, 10);
    }

    /** A finger moves across the view in four steps of that many pixels, that many ms apart, and lifts. */
    private static void drag(View view, int step, int ms) {
        long t = SystemClock.uptimeMillis();
        // A drag to the left starts at x = 300 and one to the right at x = 20, so five steps stay
        // on the view; a swipe moves 300 → 240 → 180 → 120 → 60 and lifts at 0, which is 300 px in
        // 50 ms.
        int x = step < 0 ? 300 : 20;
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i, MotionEvent.ACTION_MOVE, x + step * i, y, 0));
        }
        // The finger lifts one step later, at t + 5 × ms, one more step along.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * 5, MotionEvent.ACTION_UP, x + step * 5, y, 0));
    }

    /** Runs the fling's steps while the clock moves on. */
    private static void settle() {
        // Each pass runs one task and then moves the clock one 16 ms frame, so each animation
        // frame posted for the next tick comes due; the 2000-pass cap ends the loop if tasks keep
        // coming.
        for (int i = 0; i < 2000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    private UserVideoGalleryFragment fragment() {
        return (UserVideoGalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(UserVideoGalleryFragment.TAG);
    }

    private ZmUserVideoGalleryView galleryView() {
        return (ZmUserVideoGalleryView) fragment().getView();
    }

    private String nameTag(IZmUserSubscribingRenderUnit unit) {
        FrameLayout cover = unit.getCover();
        // Returns the first TextView on the cover, or null when the cover has none.
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof TextView) {
                return ((TextView) cover.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aSwipeShowsEveryUsersTileOnPagesThatFlingAndTheGalleryOfTheMeetingsMode() {
        ZmUserVideoGalleryView view = galleryView();
        assertEquals(5, view.getUnits().size());
        for (int i = 0; i < 5; i++) {
            // Each tile subscribes the renderer of its own user, in id order.
            assertEquals(i + 1, confInst.getVideoObj().getRenderer(view.getUnits().get(i).getRenderInfo()).userId);
        }
        // A name change reaches every tile; only Ann's shows it.
        confInst.getUserById(2L).setScreenName("Annie");
        // Only Ann's name changed, so only her tile shows a new name, though every tile gets the
        // event.
        confInst.fireUserStatusChanged(46, 2L, 0);
        idle();
        assertEquals("Annie", nameTag(view.getUnits().get(1)));
        assertEquals("Bob", nameTag(view.getUnits().get(2)));

        // Two pages: a swipe flings the tiles as far as the second, where Di's tile fills the view.
        swipe(view);
        settle();
        // Di's tile at 0 and Ann's tile at −width show that the second page holds Di alone, one
        // view width to the right of the first.
        assertEquals(0, view.getUnits().get(4).getRenderUnitArea().getLeft());
        assertEquals(-view.getWidth(), view.getUnits().get(0).getRenderUnitArea().getLeft());

        // The immersive view: a gallery with its UIs, which show a new user on the engine's reload.
        confInst.getVideoObj().setImmersiveMode(true);
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.IMMERSE_MODE_UPDATE, true));
        idle();
        assertEquals(GalleryPageUtils.MODE_IMMERSIVE, fragment().getGalleryMode());
        confInst.addUser(new CmmUser(6L, "Ed"), false);
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD, true));
        // No idle runs first, so the reload adds Ed's tile while the command is still running.
        assertEquals(6, galleryView().getUnits().size());

        // A user is spotlighted: the spotlight gallery.
        confInst.getVideoObj().setLeadShipMode(true, 2L);
        // The same command, with spotlight mode set, is used by the later spotlight tests.
        confInst.fireConfStatusCommand(22, 1);
        idle();
        assertEquals(GalleryPageUtils.MODE_SPOTLIGHT, fragment().getGalleryMode());
    }

    @Test
    public void flingsAndDragsBothWaysKeepTheTilesWithinThePages() {
        ZmUserVideoGalleryView view = galleryView();
        IZmUserSubscribingRenderUnit first = view.getUnits().get(0);
        // On the first page: a fling and a slow drag to the right leave it in place.
        drag(view, 60, 10);
        settle();
        assertEquals(0, first.getRenderUnitArea().getLeft());
        drag(view, 40, 300);
        settle();
        assertEquals(0, first.getRenderUnitArea().getLeft());
        // On the last page: a fling and a slow drag to the left leave it there.
        swipe(view);
        settle();
        // The second swipe starts on the last page and must not move the tiles any further.
        swipe(view);
        settle();
        drag(view, -40, 300);
        settle();
        assertEquals(-view.getWidth(), first.getRenderUnitArea().getLeft());
        // Half a page back to the right, then a fling to the right: the first page again.
        drag(view, view.getWidth() / 8, 300);
        assertEquals(-view.getWidth() / 2, first.getRenderUnitArea().getLeft(), 8);
        drag(view, 60, 10);
        settle();
        assertEquals(0, first.getRenderUnitArea().getLeft());
    }

    @Test
    public void refreshesKeepThePageTheGalleryIsOnOrItsLastPageWhenThatWent() {
        ZmUserVideoGalleryView view = galleryView();
        IZmUserSubscribingRenderUnit first = view.getUnits().get(0);
        swipe(view);
        settle();
        // A new active video user, a join and the departure of an id that is not in the meeting
        // all refresh the gallery, but page two still has tiles, so it stays shown.
        confInst.setActiveVideoUser(3L);
        confInst.joinUser(new CmmUser(6L, "Ed"), 0);
        confInst.leaveUser(99L);
        idle();
        assertEquals(-view.getWidth(), first.getRenderUnitArea().getLeft());
        // Di and Ed leave: the second page goes, and the first shows.
        confInst.leaveUser(5L);
        confInst.leaveUser(6L);
        idle();
        // With four users left, one page holds them all, so the first tile is back at 0.
        assertEquals(0, first.getRenderUnitArea().getLeft());
    }

    @Test
    public void inTheSpotlightUsersJoiningLaterCanAllBeReached() {
        confInst.getVideoObj().setLeadShipMode(true, 2L);
        confInst.fireConfStatusCommand(22, 1);
        idle();
        // Twelve users join, so the gallery holds 17 tiles.
        for (long id = 6; id <= 17; id++) {
            confInst.joinUser(new CmmUser(id, "User " + id), 0);
        }
        ZmUserVideoGalleryView view = galleryView();
        // Four swipes are enough to get from the first page to the fifth; the fifth swipe checks
        // that the gallery stops there.
        for (int i = 0; i < 5; i++) {
            swipe(view);
            settle();
        }
        // Five pages: the seventeenth user's tile, alone on the last page, fills the view.
        assertEquals(17, view.getUnits().size());
        assertEquals(0, view.getUnits().get(16).getRenderUnitArea().getLeft());
    }

    @Test
    public void onlyTheAspectModeEventSetsTheTilesAspectMode() {
        ZmUserVideoGalleryView view = galleryView();
        // The stored setting is 2 and event 3 is fired; every tile's renderer takes the setting.
        setAspectModeSetting(2);
        commonEvent(3);
        for (IZmUserSubscribingRenderUnit unit : view.getUnits()) {
            assertEquals(2, confInst.getVideoObj().getRenderer(unit.getRenderInfo()).aspectMode);
        }
        setAspectModeSetting(1);
        // A different event type leaves the aspect mode at 2, though the setting is now 1.
        commonEvent(1);
        assertEquals(2, confInst.getVideoObj().getRenderer(view.getUnits().get(0).getRenderInfo()).aspectMode);
    }

    @Test
    public void inTheSpotlightTheRenderViewProxyFansEventsOutToTheTiles() {
        confInst.getVideoObj().setLeadShipMode(true, 2L);
        confInst.fireConfStatusCommand(22, 1);
        idle();
        ZmUserVideoGalleryView view = galleryView();
        confInst.getUserById(3L).setScreenName("Bobby");
        // Pronoun changes reuse the name path.
        confInst.fireUserStatusChanged(91, 3L, 0);
        idle();
        // Bob's tile at index 2 shows the new name although event 91, not 46, was fired.
        assertEquals("Bobby", nameTag(view.getUnits().get(2)));

        setAspectModeSetting(1);
        // In spotlight mode, event 3 again applies the stored setting, here 1, to every tile.
        commonEvent(3);
        for (IZmUserSubscribingRenderUnit unit : view.getUnits()) {
            assertEquals(1, confInst.getVideoObj().getRenderer(unit.getRenderInfo()).aspectMode);
        }
    }

    @Test
    public void thePausedGalleryNoLongerTakesEventsAndResumingShowsNewUsers() {
        controller.pause();
        confInst.getUserById(2L).setScreenName("Annie");
        confInst.fireUserStatusChanged(46, 2L, 0);
        idle();
        // While paused, the gallery ignores the name event, so Ann's tile keeps the old name.
        assertEquals("Ann", nameTag(galleryView().getUnits().get(1)));

        // Ed is added without a join event, so only the rebuild on resume can show his tile.
        confInst.addUser(new CmmUser(6L, "Ed"), false);
        controller.resume();
        idle();
        assertEquals(6, galleryView().getUnits().size());
        // Resuming rebuilds from the current users, which also brings in the name change missed
        // while paused.
        assertEquals("Annie", nameTag(galleryView().getUnits().get(1)));
    }

    private void commonEvent(int type) {
        // The event parameter carries only the type; its second argument is null.
        confInst.fireConfUICommand(new ConfUICommand<>(ZmConfUICmdType.PT_COMMON_EVENT, new PtCommonEventParam(type, null)));
    }

    private void setAspectModeSetting(int aspectMode) {
        // commit() writes the setting before it returns, so an event fired right after can read
        // it.
        activity.getSharedPreferences(ReactionStyleUtil.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt(ReactionStyleUtil.KEY_VIDEO_ASPECT_MODE, aspectMode).commit();
    }
}

/*
 * Drives the gallery UIs through the default conference instance from ConfInstManager: each test
 * fires user, UI or status events through it and checks what the gallery view, the pager callbacks
 * or the content callback see. The @Before step empties the user list, adds two users, builds the
 * conference activity, marks the session ready and shows the gallery, so each test starts with two
 * users and the fragment found by UserVideoGalleryFragment.TAG. Pager UIs report page counts into
 * pageCounts, and content UIs log "visibility" or "content" into contentCalls, so the list asserts
 * check both the kind and the order of callbacks.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ShareViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.GalleryContentCallback;
import us.zoom.videomeetings.R;

/**
 * The gallery UIs on the conference screen's gallery fragment, driven by the meeting engine
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryUITest {
    @Rule public final Screens screens = new Screens();
    private IConfInst confInst;
    private ZmFoldableConfActivity activity;
    private Fragment fragment;
    private final List<Integer> pageCounts = new ArrayList<>();
    private final List<String> contentCalls = new ArrayList<>();
    private final GalleryContentCallback contentCallback = new GalleryContentCallback() {
        @Override public void onVisibilityChanged() { contentCalls.add("visibility"); }
        @Override public void onContentChanged() { contentCalls.add("content"); }
    };

    @Before
    public void galleryOnScreen() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // The instance is fetched through getInstance(), so users from an earlier test may still
        // be there and are removed first.
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.setShareUser(0);
        confInst.addUser(new CmmUser(1L, "Me"), true);
        confInst.addUser(new CmmUser(2L, "Ann"), false);
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        // The session is marked ready only after the activity is set up, and the looper is idled
        // so work posted by these steps runs before the gallery is shown.
        confInst.setSessionReady();
        idle();
        ((ZmMainContentLayout) activity.findViewById(R.id.start_layout)).showGallery(activity);
        idle();
        fragment = activity.getSupportFragmentManager().findFragmentByTag(UserVideoGalleryFragment.TAG);
    }

    /**
     * Runs the tasks queued on Robolectric's main looper, so posted UI updates land before any
     * assertion reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * joinUser, unlike the addUser calls in setup, reaches the gallery observers at once, as the
     * page-count test shows.
     */
    private void usersJoin(long... userIds) {
        for (long id : userIds) {
            confInst.joinUser(new CmmUser(id, "User " + id), 0);
        }
    }

    /**
     * The value may be null; it is wrapped with the type in a ConfUICommand and fired through the
     * conference instance.
     */
    private void uiCommand(ZmConfUICmdType type, Boolean value) {
        confInst.fireConfUICommand(new ConfUICommand<>(type, value));
    }

    @Test
    public void theGalleryFollowsUsersJoiningAndLeaving() {
        // The fragment's root view is cast to the gallery view, which is what holds the units.
        ZmUserVideoGalleryView view = (ZmUserVideoGalleryView) fragment.getView();
        usersJoin(3L, 4L, 5L);
        // Two users from setup plus three joins make five units.
        assertEquals(5, view.getUnits().size());
        // The fifth user is on the second page, one view width to the right.
        assertEquals(view.getWidth(), view.getUnits().get(4).getRenderUnitArea().getLeft());

        // Every user leaves, including the two from setup, so the gallery must drop to zero units
        // and hide itself.
        for (CmmUser user : confInst.getUsers()) {
            confInst.leaveUser(user.getNodeId());
        }
        assertEquals(0, view.getUnits().size());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void theNormalPagerTellsThePageCountOnlyWhenItChanges() {
        NormalGalleryViewPagerUI pager = new NormalGalleryViewPagerUI();
        pager.setViewPagerCallback(pageCounts::add);
        pager.registerObservers(fragment);

        // After a show/hide-myself command and a status command with code 5 for user 2, exactly
        // one report is expected, and it is a single page.
        uiCommand(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF, null);
        confInst.fireConfStatusCommand(5, 2L);
        assertEquals(Collections.singletonList(1), pageCounts);

        // Three joins bring five users, which spills onto a second page, just as the fifth unit
        // sits one width to the right in the test above.
        usersJoin(3L, 4L, 5L);
        assertEquals(List.of(1, 2), pageCounts);

        // Users the engine has not reported yet count once a video status comes.
        confInst.addUser(new CmmUser(6L, "F"), false);
        confInst.addUser(new CmmUser(7L, "G"), false);
        confInst.addUser(new CmmUser(8L, "H"), false);
        confInst.addUser(new CmmUser(9L, "I"), false);
        // Four users added without an event change nothing yet; the status command for user 6 then
        // brings the count to nine users and three pages.
        assertEquals(List.of(1, 2), pageCounts);
        confInst.fireConfStatusCommand(5, 6L);
        assertEquals(List.of(1, 2, 3), pageCounts);

        // Cleared, it hears nothing; registered again, it tells the count anew.
        pager.clearCallbacks();
        confInst.fireConfStatusCommand(5, 6L);
        assertEquals(List.of(1, 2, 3), pageCounts);
        pager.registerObservers(fragment);
        confInst.fireConfStatusCommand(5, 6L);
        // The repeated 3 shows that a fresh registration reports the count even though it has not
        // changed, while before that only changes were reported.
        assertEquals(List.of(1, 2, 3, 3), pageCounts);
    }

    @Test
    public void aCountFoundWithoutCallbackIsToldToTheNextCallback() {
        // This pager has no callback when the first immersive update arrives, so the count it
        // finds then must be kept for the callback set afterwards.
        ImmersiveGalleryViewPagerUI pager = new ImmersiveGalleryViewPagerUI();
        pager.registerObservers(fragment);
        uiCommand(ZmConfUICmdType.IMMERSE_MODE_UPDATE, null);
        pager.setViewPagerCallback(pageCounts::add);
        // By the time the reload command has run, exactly one report, of one page, has arrived.
        uiCommand(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD, true);
        assertEquals(Collections.singletonList(1), pageCounts);

        // The spotlight pager gets its callback before registering, yet three joins produce no
        // report, so joins alone do not move its count.
        SpotlightGalleryViewPagerUI spotlight = new SpotlightGalleryViewPagerUI();
        List<Integer> spotlightCounts = new ArrayList<>();
        spotlight.setViewPagerCallback(spotlightCounts::add);
        spotlight.registerObservers(fragment);
        usersJoin(3L, 4L, 5L);
        assertEquals(Collections.emptyList(), spotlightCounts);
    }

    @Test
    public void contentUIsSortEventsIntoVisibilityAndContent() {
        // Twelve events are fired below but ten entries are expected, in a fixed order, so the
        // assert pins both which events reach the callback and how each is sorted.
        NormalGalleryContentUI normal = new NormalGalleryContentUI();
        normal.setContentCallback(contentCallback);
        normal.registerObservers(fragment);
        usersJoin(3L);
        confInst.leaveUser(3L);
        confInst.updateUser(2L);
        uiCommand(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF, null);
        uiCommand(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF, true);
        confInst.fireConfStatusCommand(18, 2L);
        confInst.fireConfStatusCommand(5, 2L);
        confInst.fireConfStatusCommand(ConfSceneModel.CMD_CONF_USER_VIDEO_ORDER_CHANGED, 1);
        uiCommand(ZmConfUICmdType.IMMERSE_MODE_UPDATE, null);
        confInst.fireConfStatusCommand(ShareViewModel.CMD_CONF_SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED, 1);
        confInst.fireConfStatusCommand(92, 2L);
        confInst.fireUserStatusChanged(1, 2L, 0);
        // Idling before the assert lets any callback posted to the main looper land in
        // contentCalls.
        idle();
        assertEquals(List.of("visibility", "visibility", "content", "visibility", "content", "visibility", "content",
                "visibility", "content", "content"), contentCalls);
        // The normal UI is unregistered before the immersive one is tried, so its callbacks cannot
        // add to the second list.
        normal.clearCallbacks();

        contentCalls.clear();
        ImmersiveGalleryContentUI immersive = new ImmersiveGalleryContentUI();
        immersive.setContentCallback(contentCallback);
        immersive.registerObservers(fragment);
        // Only the immersive update and the show/hide command with false arrive while registered,
        // giving one content and one visibility entry; the reload after clearCallbacks must add
        // nothing.
        uiCommand(ZmConfUICmdType.IMMERSE_MODE_UPDATE, null);
        uiCommand(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF, false);
        immersive.clearCallbacks();
        uiCommand(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD, true);
        assertEquals(List.of("content", "visibility"), contentCalls);
    }
}

package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.fragment.main.UserVideoGalleryFragment;
import com.belrozo.videobox.conference.ui.view.ZmMainContentLayout;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataCenter;
import com.belrozo.videobox.util.ReactionStyleUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/**
 * The gallery of the conference screen, driven by the meeting engine stand-in and the view
 * model's live data.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVideoGalleryProxyTest {
    private IConfInst confInst;
    private ActivityController<ZmFoldableConfActivity> controller;
    private ZmFoldableConfActivity activity;
    private ConfLiveDataCenter liveData;

    @Before
    public void galleryOfThreeUsers() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.addUser(new CmmUser(1L, "Me"), true);
        confInst.addUser(new CmmUser(2L, "Ann"), false);
        confInst.addUser(new CmmUser(3L, "Bob"), false);
        controller = Robolectric.buildActivity(ZmFoldableConfActivity.class).setup();
        activity = controller.get();
        confInst.setSessionReady();
        idle();
        ((ZmMainContentLayout) activity.findViewById(R.id.start_layout)).showGallery(activity);
        idle();
        liveData = ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ZmUserVideoGalleryView galleryView() {
        return (ZmUserVideoGalleryView) activity.getSupportFragmentManager()
                .findFragmentByTag(UserVideoGalleryFragment.TAG).getView();
    }

    private String nameTag(IZmUserSubscribingRenderUnit unit) {
        FrameLayout cover = unit.getCover();
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof TextView) {
                return ((TextView) cover.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theGalleryShowsEveryUserOnATileWithItsNameTag() {
        ZmUserVideoGalleryView view = galleryView();
        assertTrue(view.getWidth() > 0);
        assertEquals(3, view.getUnits().size());
        for (int i = 0; i < 3; i++) {
            IZmUserSubscribingRenderUnit unit = view.getUnits().get(i);
            assertEquals(i + 1, unit.getUserId());
            assertEquals(i + 1, confInst.getVideoObj().getRenderer(unit.getRenderInfo()).userId);
        }
        assertEquals("Ann", nameTag(view.getUnits().get(1)));
        // Three on a 2x2 page: the last row's single tile is centred.
        assertEquals((view.getWidth() - view.getWidth() / 2) / 2,
                view.getUnits().get(2).getRenderUnitArea().getLeft());
    }

    @Test
    public void eventsFanOutToEveryTile() {
        ZmUserVideoGalleryView view = galleryView();
        setAspectModeSetting(2);
        liveData.getUICmdLiveData(ZmConfUICmdType.PT_COMMON_EVENT).setValue(new PtCommonEventParam(3, null));
        for (IZmUserSubscribingRenderUnit unit : view.getUnits()) {
            assertEquals(2, confInst.getVideoObj().getRenderer(unit.getRenderInfo()).aspectMode);
        }

        // Other common events leave the aspect mode alone.
        setAspectModeSetting(1);
        liveData.getUICmdLiveData(ZmConfUICmdType.PT_COMMON_EVENT).setValue(new PtCommonEventParam(1, null));
        assertEquals(2, confInst.getVideoObj().getRenderer(view.getUnits().get(0).getRenderInfo()).aspectMode);

        // A name change reaches every tile; only the tile of that user shows the new name.
        confInst.getUserById(2L).setScreenName("Annie");
        liveData.getUserCmdLiveData(46).setValue(new RenderDataEvent(1, 2L));
        assertEquals("Annie", nameTag(view.getUnits().get(1)));
        assertEquals("Bob", nameTag(view.getUnits().get(2)));
    }

    @Test
    public void theRenderViewProxyFansOutToTheSameTiles() {
        ZmUserVideoGalleryView view = galleryView();
        // Paused, the screen's own gallery proxy stops listening; the started activity still does.
        controller.pause();
        UserVideoRenderViewProxy<ZmUserVideoGalleryView> proxy = new UserVideoRenderViewProxy<>("test");
        proxy.attachRenderView(view);
        proxy.bind(activity, activity);
        confInst.getUserById(3L).setScreenName("Bobby");
        // Pronoun changes reuse the name path.
        liveData.getUserCmdLiveData(91).setValue(new RenderDataEvent(1, 3L));
        assertEquals("Bobby", nameTag(view.getUnits().get(2)));

        setAspectModeSetting(1);
        liveData.getUICmdLiveData(ZmConfUICmdType.PT_COMMON_EVENT).setValue(new PtCommonEventParam(3, null));
        for (IZmUserSubscribingRenderUnit unit : view.getUnits()) {
            assertEquals(1, confInst.getVideoObj().getRenderer(unit.getRenderInfo()).aspectMode);
        }

        // Once detached, events are dropped (reported, not thrown).
        proxy.detachRenderView();
        proxy.updateSubscription();
        confInst.getUserById(3L).setScreenName("Robert");
        liveData.getUserCmdLiveData(91).setValue(new RenderDataEvent(1, 3L));
        assertEquals("Bobby", nameTag(view.getUnits().get(2)));
    }

    @Test
    public void thePausedGalleryNoLongerTakesEventsAndResumingShowsNewUsers() {
        controller.pause();
        confInst.getUserById(2L).setScreenName("Annie");
        liveData.getUserCmdLiveData(46).setValue(new RenderDataEvent(1, 2L));
        assertEquals("Ann", nameTag(galleryView().getUnits().get(1)));

        confInst.addUser(new CmmUser(4L, "Cy"), false);
        controller.resume();
        idle();
        assertEquals(4, galleryView().getUnits().size());
        assertEquals("Annie", nameTag(galleryView().getUnits().get(1)));
    }

    private void setAspectModeSetting(int aspectMode) {
        activity.getSharedPreferences(ReactionStyleUtil.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt(ReactionStyleUtil.KEY_VIDEO_ASPECT_MODE, aspectMode).commit();
    }
}

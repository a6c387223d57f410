package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import us.zoom.videomeetings.R;

/**
 * A thumbnail over the conference content: its proxy drives the share handler or the user-video
 * handler, whichever its mode makes active.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailRenderViewProxyTest {
    private static final long ME = 16778240L;
    private static final long ALEX = 16778241L;
    private IConfInst confInst;
    private ZmFoldableConfActivity activity;
    private ZmThumbnailRenderView view;
    private final ThumbnailRenderViewProxy<ZmThumbnailRenderView> proxy = new ThumbnailRenderViewProxy<>("test");

    @Before
    public void thumbnailInTheConference() {
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.setShareUser(0);
        confInst.setActiveVideoUser(0);
        confInst.setConfConnected(false);
        confInst.addUser(new CmmUser(ME, "Me"), true);
        confInst.addUser(new CmmUser(ALEX, "Alex"), false);
        activity = Robolectric.buildActivity(ZmFoldableConfActivity.class).setup().get();
        confInst.setSessionReady();
        idle();
        view = new ZmThumbnailRenderView(activity);
        ((FrameLayout) activity.findViewById(R.id.start_layout)).addView(view, new FrameLayout.LayoutParams(120, 160));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theThumbnailShowsTheVideoOrTheShareOfItsMode() {
        proxy.initAndAttachRenderView(view, false);
        proxy.bind(activity, activity);
        proxy.onUserStatusChanged(1, ME, false);
        idle();
        assertTrue(view.getRenderingUnit() instanceof ZmUserVideoRenderUnit);
        long videoRenderer = view.getRenderingUnit().getRenderInfo();
        assertEquals(ME, confInst.getVideoObj().getRenderer(videoRenderer).userId);
        FrameLayout cover = view.getRenderingUnit().getCover();
        assertEquals("Me", ((TextView) cover.getChildAt(0)).getText().toString());

        // Visibility goes to the active (user-video) handler: the video stops.
        proxy.onVisibilityChanged(false);
        assertEquals(0, confInst.getVideoObj().getRenderer(videoRenderer).userId);

        proxy.setShareMode(view, true);
        proxy.onUserStatusChanged(1, ALEX, true);
        idle();
        assertTrue(view.getRenderingUnit() instanceof ZmUserShareRenderUnit);
        assertEquals(ALEX, confInst.getShareObj().getRenderer(view.getRenderingUnit().getRenderInfo()).userId);
    }

    @Test
    public void toolbarChangesPutTheThumbnailBackInPlace() {
        proxy.initAndAttachRenderView(view, false);
        proxy.bind(activity, activity);
        view.setTranslationX(40);
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter()
                .getConfLiveData(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE).setValue(null);
        assertEquals(40f, view.getTranslationX(), 0f);
        ConfViewModelProvider.getInstance().getConfViewModel(activity).getLiveDataCenter()
                .getConfLiveData(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE).setValue(true);
        assertEquals(0f, view.getTranslationX(), 0f);
    }
}

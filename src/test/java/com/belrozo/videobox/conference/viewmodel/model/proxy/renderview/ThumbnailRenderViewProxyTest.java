/*
 * Checks ThumbnailRenderViewProxy on a ZmThumbnailRenderView placed in the conference screen's
 * start layout. The setup resets the default conference instance to the local user and Alex, with
 * no share user, no active video user and no connection. It then builds the activity and adds the
 * 120 × 160 view. Each test attaches the view to the proxy and binds it, then drives it by calling
 * the proxy and reading back the view's render unit and the renderer it subscribes, or by pushing
 * a fold state through the replaced window info tracker.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import us.zoom.videomeetings.R;

/**
 * A thumbnail over the conference content: its proxy drives the share handler or the user-video
 * handler, whichever its mode makes active.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailRenderViewProxyTest {
    @Rule public final Screens screens = new Screens();
    private static final long ME = 16778240L;
    private static final long ALEX = 16778241L;
    private IConfInst confInst;
    private ZmFoldableConfActivity activity;
    private ZmThumbnailRenderView view;
    /**
     * JUnit makes a new test object per test, so every test starts with a fresh proxy.
     */
    private final ThumbnailRenderViewProxy<ZmThumbnailRenderView> proxy = new ThumbnailRenderViewProxy<>("test");

    /** The screen's window layouts (its folds), as the window manager reports them. */
    private final MutableStateFlow<WindowLayoutInfo> folds =
            StateFlowKt.MutableStateFlow(new WindowLayoutInfo(Collections.emptyList()));

    @Before
    public void thumbnailInTheConference() {
        // Every activity's tracker now reports the folds flow, so a test can push fold states by
        // setting its value; the tracker is reset after each test so later tests get the default.
        WindowInfoTracker.overrideDecorator(tracker -> activity -> folds);
        confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // The default instance can still hold users from earlier tests, so all are removed before
        // the two used here are added.
        for (CmmUser user : confInst.getUsers()) {
            confInst.removeUser(user.getNodeId());
        }
        confInst.setShareUser(0);
        confInst.setActiveVideoUser(0);
        confInst.setConfConnected(false);
        confInst.addUser(new CmmUser(ME, "Me"), true);
        confInst.addUser(new CmmUser(ALEX, "Alex"), false);
        activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        confInst.setSessionReady();
        idle();
        view = new ZmThumbnailRenderView(activity);
        ((FrameLayout) activity.findViewById(R.id.start_layout)).addView(view, new FrameLayout.LayoutParams(120, 160));
        idle();
    }

    @After
    public void noFolds() {
        WindowInfoTracker.reset();
    }

    private static void idle() {
        // Moves the clock on by 100 ms, so tasks posted with a delay within that time run too, not
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theThumbnailShowsTheVideoOrTheShareOfItsMode() {
        // The view is attached with false, so the proxy starts out in video mode, not share mode.
        proxy.initAndAttachRenderView(view, false);
        proxy.bind(activity, activity);
        // The status event about the local user makes the video handler render that user; the
        // cover's first child carries the name.
        proxy.onUserStatusChanged(1, ME, false);
        idle();
        assertTrue(view.getRenderingUnit() instanceof ZmUserVideoRenderUnit);
        // The renderer handle is kept so the same renderer can be checked after visibility
        // changes.
        long videoRenderer = view.getRenderingUnit().getRenderInfo();
        assertEquals(ME, confInst.getVideoObj().getRenderer(videoRenderer).userId);
        FrameLayout cover = view.getRenderingUnit().getCover();
        assertEquals("Me", ((TextView) cover.getChildAt(0)).getText().toString());

        // Visibility goes to the active (user-video) handler: the video stops.
        proxy.onVisibilityChanged(false);
        // No idle runs first, so the video handler drops its subscription while the call is still
        // running; the renderer's user id is then 0.
        assertEquals(0, confInst.getVideoObj().getRenderer(videoRenderer).userId);

        // After the switch to share mode, a status event about Alex is handled by the share
        // handler, which puts a share render unit on the same view.
        proxy.setShareMode(view, true);
        proxy.onUserStatusChanged(1, ALEX, true);
        idle();
        assertTrue(view.getRenderingUnit() instanceof ZmUserShareRenderUnit);
        assertEquals(ALEX, confInst.getShareObj().getRenderer(view.getRenderingUnit().getRenderInfo()).userId);
    }

    @Test
    public void foldingTheScreenHalfOpenPutsTheThumbnailBackInPlace() {
        proxy.initAndAttachRenderView(view, false);
        proxy.bind(activity, activity);
        // The view is moved 40 px off its place before the fold arrives.
        view.setTranslationX(40);
        // A half-opened, separating, horizontal fold with empty bounds is the state that puts the
        // thumbnail back.
        folds.setValue(new WindowLayoutInfo(Collections.singletonList(new FoldingFeature() {
            @NonNull @Override public Rect getBounds() { return new Rect(); }
            @NonNull @Override public State getState() { return State.HALF_OPENED; }
            @Override public boolean isSeparating() { return true; }
            @NonNull @Override public OcclusionType getOcclusionType() { return OcclusionType.NONE; }
            @NonNull @Override public Orientation getOrientation() { return Orientation.HORIZONTAL; }
        })));
        idle();
        // The translation is reset to exactly 0, not merely reduced.
        assertEquals(0f, view.getTranslationX(), 0f);
    }
}

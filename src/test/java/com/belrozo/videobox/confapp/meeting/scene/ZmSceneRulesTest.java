/*
 * Exercises the meeting scene's render views, render units, session delegates and unit extensions
 * under Robolectric. Each test gets a plain Activity as host from plainHost, and views are shown
 * through show, which attaches, initialises and then drains the main looper so deferred renderer
 * setup has run before any assertion. Tests that need the engine to fail write their own IConfInst
 * into ConfInstManager's private mDefaultConfInst through useConfInst, and restoreConfInst writes
 * back the instance captured beforehand. The extension tests use local subclasses that log calls
 * into lists, and the gallery test checks layout arithmetic with worked numbers.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.RenderSessionMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserNameTagExtension;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.view.video.VideoRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.RenderDataEvent;

/**
 * The rules the scene's views, units, session delegates and extensions rest on, with views of
 * their own in a plain activity and, for the engine's failures, stand-in conference instances
 * swapped into ConfInstManager (it has no hook for them).
 */
@RunWith(RobolectricTestRunner.class)
public class ZmSceneRulesTest {
    @Rule public final Screens screens = new Screens();
    /**
     * The instance ConfInstManager held before the test ran, kept so restoreConfInst can write it
     * back after useConfInst has put another in its place.
     */
    private IConfInst defaultConfInst;
    private Activity host;

    @Before
    public void plainHost() {
        // Captured before any swap; the preview test also reads renderers from this instance
        // directly to see what the view pushed down.
        defaultConfInst = ConfInstManager.getInstance().getDefaultConfInst();
        host = Screens.add(Robolectric.buildActivity(Activity.class)).setup().get();
    }

    @After
    public void restoreConfInst() throws Exception {
        // As an @After method this runs even when the test body fails, so an engine set by one
        // test does not stay in ConfInstManager for the next.
        useConfInst(defaultConfInst);
    }

    private static void useConfInst(IConfInst confInst) throws Exception {
        Field field = ConfInstManager.class.getDeclaredField("mDefaultConfInst");
        field.setAccessible(true);
        field.set(ConfInstManager.getInstance(), confInst);
    }

    /**
     * The view is made the content first so it is attached before init, and idling the main looper
     * then runs whatever it posted during attach and layout, so the rendering unit and its render
     * info are settled when the caller asserts.
     */
    private <V extends ZmAbsRenderView> V show(V view) {
        host.setContentView(view);
        view.init(host, VideoRenderer.Type.BaseVideo, true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * The camera id requested before show must reach the renderer once it exists; after
     * stopRunning the id is cleared and later rotations are not forwarded.
     */
    @Test
    public void thePreviewDrivesTheCameraOnceItsRendererIsReady() {
        ZmPreviewVideoView view = new ZmPreviewVideoView(host);
        // Asked before the view has a size: it starts once the renderer is ready.
        view.startRunning("1");
        show(view);
        ZmBaseRenderUnit unit = view.getRenderingUnit();
        // The renderer is looked up by the unit's render info in the engine's video manager, so
        // the assertions read engine-side state rather than the view's own fields.
        RenderSessionMgr.Renderer renderer = defaultConfInst.getVideoObj().getRenderer(unit.getRenderInfo());
        assertEquals("1", renderer.cameraId);
        view.onMyVideoRotationChanged(90);
        assertEquals(90, renderer.rotation);

        // Stopped, the camera is let go and rotations are ignored.
        view.stopRunning();
        assertNull(renderer.cameraId);
        view.onMyVideoRotationChanged(180);
        // 180 was dropped while stopped: the renderer still holds the 90 set before the stop.
        assertEquals(90, renderer.rotation);
    }

    @Test
    public void withoutAVideoManagerTheVideoDelegateDoesNothing() throws Exception {
        // An engine with no video manager at all: every path through the view, unit and delegate
        // below has to cope with getVideoObj returning null.
        useConfInst(new IConfInst(1) {
            @Override
            public VideoSessionMgr getVideoObj() {
                return null;
            }
        });
        ZmPreviewVideoView view = show(new ZmPreviewVideoView(host));
        ZmBaseRenderUnit unit = view.getRenderingUnit();
        // With no manager no renderer is allocated, so the unit reports render info 0.
        assertEquals(0, unit.getRenderInfo());
        // Starting the camera reports false instead of throwing; the rotation call after it has no
        // assertion and passes as long as it does not throw.
        assertFalse(((ZmCameraSubscribingRenderUnit) unit).startRunning("1"));
        view.onMyVideoRotationChanged(90);

        ZmVideoSessionDelegate delegate = new ZmVideoSessionDelegate();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A failed add returns image id 0 and leaves the bitmap unrecycled, so the caller still
        // owns it.
        assertEquals(0, delegate.addRenderImage(unit, bitmap, new Rect(0, 0, 4, 4), 1));
        assertFalse(bitmap.isRecycled());
        // Every further delegate call reports 0 or false when there is no manager to forward to.
        assertEquals(0, delegate.updateRenderImage(unit, 1, new Rect()));
        assertFalse(delegate.setAspectMode(unit, 2));
        assertFalse(delegate.bringToTop(unit));
        assertFalse(delegate.removeRenderImage(unit, 1));
        assertFalse(delegate.releaseRender(unit));
        assertFalse(delegate.typeTransform(unit, 1));
        // Release has to run with the null manager too; an exception here fails the test.
        view.release();
    }

    @Test
    public void aRendererThatFailsToPrepareIsDestroyedAndReportedAsNone() throws Exception {
        List<Long> freed = new ArrayList<>();
        // Records each render info passed to nativeDestroyRendererInfo before delegating, so the
        // test can count how often and which info was freed.
        VideoSessionMgr failing = new VideoSessionMgr() {
            @Override
            public boolean nativePrepareRenderer(long renderInfo) {
                return false;
            }

            @Override
            public void nativeDestroyRendererInfo(long renderInfo) {
                freed.add(renderInfo);
                super.nativeDestroyRendererInfo(renderInfo);
            }
        };
        useConfInst(new IConfInst(1) {
            @Override
            public VideoSessionMgr getVideoObj() {
                return failing;
            }
        });
        ZmPreviewVideoView view = show(new ZmPreviewVideoView(host));
        // Prepare fails: the view ends up with render info 0, exactly one info was freed, and the
        // manager no longer has a renderer for it.
        assertEquals(0, view.getRenderingUnit().getRenderInfo());
        assertEquals(1, freed.size());
        assertNull(failing.getRenderer(freed.get(0)));
    }

    @Test
    public void theShareRendererIsClearedThenDestroyedThenFreed() throws Exception {
        // The three teardown steps log in order; "destroy" logs whether the renderer was still
        // prepared at that point and "free" whether it was still registered.
        List<String> calls = new ArrayList<>();
        ShareSessionMgr recording = new ShareSessionMgr() {
            @Override
            public void clearRenderer(long renderInfo) {
                calls.add("clear");
                super.clearRenderer(renderInfo);
            }

            @Override
            public boolean nativeDestroyRenderer(long renderInfo) {
                calls.add("destroy " + getRenderer(renderInfo).prepared);
                return super.nativeDestroyRenderer(renderInfo);
            }

            @Override
            public void nativeDestroyRendererInfo(long renderInfo) {
                calls.add("free " + (getRenderer(renderInfo) != null));
                super.nativeDestroyRendererInfo(renderInfo);
            }
        };
        useConfInst(new IConfInst(1) {
            @Override
            public ShareSessionMgr getShareObj() {
                return recording;
            }
        });
        ZmUserShareView view = show(new ZmUserShareView(host));
        long info = view.getRenderingUnit().getRenderInfo();
        RenderSessionMgr.Renderer renderer = recording.getRenderer(info);
        // Binds user 7 to the unit's renderer; the test keeps its own reference to the renderer so
        // it can read it after release unregisters it.
        view.startRunning(1, 7L);
        assertEquals(7L, renderer.userId);

        view.release();
        // Expected order is clear, then destroy while still prepared, then free while still
        // registered; afterwards the kept renderer reads user 0, the manager has no entry for the
        // info, and the view holds no unit.
        assertEquals(List.of("clear", "destroy true", "free true"), calls);
        assertEquals(0L, renderer.userId);
        assertNull(recording.getRenderer(info));
        assertNull(view.getRenderingUnit());
    }

    /** An extension on a given layer that logs the calls it gets. */
    private static class LayerExtension extends ZmUserNameTagExtension {
        /**
         * Layer the group orders its children by; a second child on a layer already taken is not
         * kept.
         */
        private final int layer;
        private final List<String> log;

        LayerExtension(int layer, List<String> log) {
            this.layer = layer;
            this.log = log;
        }

        @Override
        public int getLayerIndex() {
            return layer;
        }

        @Override
        public void checkStartExtension() {
            log.add("start " + layer);
        }

        @Override
        public void onNameChanged(RenderDataEvent event) {
            log.add("name " + layer);
        }

        @Override
        public void setHostUnit(IZmRenderUnit renderUnit) {
            // Logs without calling super, so the host passed in (null in the tests) is never
            // touched.
            log.add("host " + layer);
        }
    }

    /**
     * A concrete group whose only behaviour is recording each child size change as
     * "oldWxoldH->newWxnewH"; its own size and layer getters return 0 because only forwarding is
     * under test.
     */
    private static class Group extends ZmBaseRenderUnitExtensionGroup {
        final List<String> sizes = new ArrayList<>();

        @Override
        protected void onChildSizeChange(IZmRenderUnitExtension child, int oldWidth, int oldHeight,
                                         int newWidth, int newHeight) {
            sizes.add(oldWidth + "x" + oldHeight + "->" + newWidth + "x" + newHeight);
        }

        @Override public int getExtensionHeight() { return 0; }
        @Override public int getExtensionWidth() { return 0; }
        @Override public int getLayerIndex() { return 0; }
        @Override public void onWatermarkStatusChanged() {}
    }

    /**
     * Children added on layers 3, 1, 2 must be called in order 1, 2, 3 for each of the three
     * calls, each call reaching all children before the next call starts.
     */
    @Test
    public void aGroupForwardsEachCallToItsChildrenInLayerOrder() {
        List<String> log = new ArrayList<>();
        Group group = new Group();
        group.addChild(new LayerExtension(3, log));
        group.addChild(new LayerExtension(1, log));
        group.addChild(new LayerExtension(2, log));
        // A child on a layer already taken is dropped.
        group.addChild(new LayerExtension(1, new ArrayList<>()));

        // The null host goes straight to each child's setHostUnit, which only logs.
        group.setHostUnit(null);
        group.checkStartExtension();
        group.onNameChanged(new RenderDataEvent(1, 2L));
        assertEquals(List.of("host 1", "host 2", "host 3", "start 1", "start 2", "start 3",
                "name 1", "name 2", "name 3"), log);
    }

    /**
     * Only real size changes reach the group: the first layout goes 0x0 to 50x20, a second layout
     * at the same size adds nothing, and a second clear after the first adds nothing.
     */
    @Test
    public void anExtensionReportsItsPanelSizeChangesToItsGroup() {
        Group group = new Group();
        ZmUserNameTagExtension tag = new ZmUserNameTagExtension();
        group.addChild(tag);
        View panel = new View(host);
        // The panel is attached under the window's content before observing, so the
        // ViewTreeObserver taken from it is the window's own.
        host.setContentView(new FrameLayout(host));
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(panel);
        tag.observeExtensionSize(panel);
        // layout sets the 50x20 size directly, and dispatchOnGlobalLayout fires the listener
        // without a real layout pass.
        panel.layout(0, 0, 50, 20);
        panel.getViewTreeObserver().dispatchOnGlobalLayout();
        // The same size again is not reported; clearing reports once.
        panel.getViewTreeObserver().dispatchOnGlobalLayout();
        tag.clearExtensionSize();
        tag.clearExtensionSize();
        assertEquals(List.of("0x0->50x20", "50x20->0x0"), group.sizes);
    }

    @Test
    public void aPageCentresItsGridAndItsPartlyFilledLastRow() {
        ZmScrollableGalleryPageInfo page = new ZmScrollableGalleryPageInfo();
        page.viewWidth = 1000;
        page.viewHeight = 600;
        page.marginLeft = page.marginTop = page.marginRight = page.marginBottom = 10;
        page.minGapHorizontal = page.minGapVertical = 10;
        page.cols = 3;
        page.rows = 2;
        page.unitWidth = 320;
        page.unitHeight = 200;
        // Five videos on a 3x2 grid leave two units in the last row.
        page.videoCountInCurrentPage = 5;
        // The rows take 430 of 600: 85 above them. The last row's two units are centred.
        assertEquals(new ZmRenderUnitArea(10, 95, 320, 200), page.getRenderUnitAreaForIndex(0));
        // Columns are 330 apart (320 plus the 10 gap): x = 10, 340, 670, so 960 of units plus two
        // gaps exactly fill the 980 between the margins.
        assertEquals(new ZmRenderUnitArea(670, 95, 320, 200), page.getRenderUnitAreaForIndex(2));
        // Row two starts at 95 + 200 + 10 = 305; its two units span 320 + 10 + 320 = 650, so they
        // start at (1000 - 650) / 2 = 175 and 175 + 330 = 505.
        assertEquals(new ZmRenderUnitArea(175, 305, 320, 200), page.getRenderUnitAreaForIndex(3));
        assertEquals(new ZmRenderUnitArea(505, 305, 320, 200), page.getRenderUnitAreaForIndex(4));

        // A full page 100 wider: the grid moves 50 right, its last row too.
        page.viewWidth = 1100;
        page.videoCountInCurrentPage = 6;
        // The gap stays at its minimum of 10 and the 980-wide grid is centred: (1100 - 980) / 2 =
        // 60, and index 5 sits at 60 + 2 * 330 = 720.
        assertEquals(new ZmRenderUnitArea(60, 95, 320, 200), page.getRenderUnitAreaForIndex(0));
        assertEquals(new ZmRenderUnitArea(720, 305, 320, 200), page.getRenderUnitAreaForIndex(5));
        // Its partly filled last row is centred in the view, not moved 50 further.
        page.videoCountInCurrentPage = 5;
        // Centred on the view width alone: (1100 - 650) / 2 = 225, not 175 + 50 = 225 by chance of
        // the offset but by its own centring.
        assertEquals(new ZmRenderUnitArea(225, 305, 320, 200), page.getRenderUnitAreaForIndex(3));

        page.rows = 0;
        // With zero rows any index gets an all-zero area.
        assertEquals(new ZmRenderUnitArea(0, 0, 0, 0), page.getRenderUnitAreaForIndex(0));
    }
}

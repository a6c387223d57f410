/*
 * Specifies VideoSourceHelper, which attaches an SDK user's raw video source or pre-processor to
 * RTCVideoRawDataHelper and relays the engine's callbacks and frames between the two. Each test
 * starts from a new helper, an empty listener list, a new RTCConference, no default camera and
 * mirroring off, and then lets 2000 ms pass. pass both ages the helper's lastSetTime and advances
 * the main looper, which is how tests step past the one-second guard between changes. Source and
 * Processor record everything the meeting hands them, so tests can compare event order,
 * capabilities and frames.
 */
package us.zoom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sdk.SdkVideoStatusHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.CameraMirrorHelper;
import us.zoom.internal.jni.bean.VideoCapabilityItem;
import us.zoom.internal.jni.helper.ZoomMeetingSDKSettingHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKVideoHelper;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDKPreProcessRawData;
import us.zoom.sdk.ZoomSDKPreProcessor;
import us.zoom.sdk.ZoomSDKVideoCapability;
import us.zoom.sdk.ZoomSDKVideoSender;
import us.zoom.sdk.ZoomSDKVideoSource;

@RunWith(RobolectricTestRunner.class)
public class VideoSourceHelperTest {
    @Rule public final Screens screens = new Screens();
    /**
     * Fetched again after each new RTCConference, so the assertions read the state of the current
     * engine.
     */
    private RTCVideoRawDataHelper engine;
    private VideoSessionMgr videoObj;

    /** An SDK user's video source: it keeps what the meeting tells it. */
    static class Source implements ZoomSDKVideoSource {
        /**
         * Filled in by onInitialize; send uses it, so a Source can only send after the engine has
         * initialised the external source.
         */
        ZoomSDKVideoSender sender;
        List<ZoomSDKVideoCapability> caps;
        ZoomSDKVideoCapability suggested;
        /**
         * Logs each callback in the order it arrives, for example init, start, stop.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onInitialize(ZoomSDKVideoSender sender, List<ZoomSDKVideoCapability> list, ZoomSDKVideoCapability cap) {
            this.sender = sender;
            caps = list;
            suggested = cap;
            events.add("init");
        }

        @Override
        public void onPropertyChange(List<ZoomSDKVideoCapability> list, ZoomSDKVideoCapability cap) {
            caps = list;
            suggested = cap;
            events.add("property");
        }

        @Override
        public void onStartSend() { events.add("start"); }

        @Override
        public void onStopSend() { events.add("stop"); }

        @Override
        public void onUninitialized() { events.add("uninit"); }

        /**
         * Sends a three-byte frame 360 high at rotation 90. The width is the only value a test
         * varies, so it shows which source's frame reached the engine.
         */
        void send(int width) {
            sender.sendVideoFrame(ByteBuffer.wrap(new byte[]{1, 2, 3}), width, 360, 90, 0);
        }
    }

    static class Processor implements ZoomSDKPreProcessor {
        /**
         * Keeps each raw data object in the order it arrives, so a count shows how many frames got
         * through.
         */
        final List<ZoomSDKPreProcessRawData> frames = new ArrayList<>();

        @Override
        public void onPreProcessRawData(ZoomSDKPreProcessRawData rawData) { frames.add(rawData); }
    }

    @Before
    public void freshSdk() throws Exception {
        // Clearing the singleton by reflection makes getInstance build a helper with no stored
        // source, no pre-processor and no recorded last change.
        Field helper = VideoSourceHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Emptying the list drops listeners registered during earlier tests, so conference events
        // reach only those added in this one.
        Field listeners = SDKConfUIEventHandler.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(SDKConfUIEventHandler.getInstance())).clear();
        RTCConference.instance = new RTCConference();
        engine = RTCConference.getInstance().getVideoRawDataHelper();
        Mainboard.getMainboard().setSDKConfAppCreated(true);
        ZoomMeetingSDKVideoHelper.getInstance().setVideoStarted(false);
        ZoomMeetingSDKSettingHelper.getInstance().setVideoMirror(false);
        videoObj = ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        videoObj.setDefaultDevice(null);
        CameraMirrorHelper.setMirrorDisabled(1, false);
        // Aging the last change by 2000 ms, well past the 1000 ms guard, means the first change in
        // each test is accepted.
        pass(2000);
    }

    /** Time passes: the main looper runs what is due, and the last change is ms older. */
    private static void pass(long ms) throws Exception {
        // Moving lastSetTime back by ms makes the helper treat its last change as that much older
        // without waiting in real time. Idling the looper by the same amount runs delayed work,
        // such as the deferred unregistration of an old sender.
        Field last = VideoSourceHelper.class.getDeclaredField("lastSetTime");
        last.setAccessible(true);
        VideoSourceHelper helper = VideoSourceHelper.getInstance();
        last.setLong(helper, last.getLong(helper) - ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<VideoCapabilityItem> items(VideoCapabilityItem... items) {
        return Arrays.asList(items);
    }

    @Test
    public void sourceSetBeforeTheMeetingSendsFramesOnceTheSessionIsReady() throws Exception {
        // With the conference app not created, setVideoSource reports success but only stores the
        // source; the engine has none, so its handle is 0.
        Mainboard.getMainboard().setSDKConfAppCreated(false);
        Source source = new Source();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, VideoSourceHelper.getInstance().setVideoSource(source));
        assertEquals(0, engine.getExternalVideoSource());

        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        // The user, conference activity and session-ready steps bring the meeting up. Session
        // ready is the point at which the stored source is handed to the engine.
        confInst.addUser(new CmmUser(16778240L, "Me"), true);
        confInst.setConfConnected(false);
        Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        Mainboard.getMainboard().setSDKConfAppCreated(true);
        confInst.setSessionReady();
        pass(0);
        assertNotEquals(0, engine.getExternalVideoSource());

        // The handle returned here is the sender handle, and every frame sent through this source
        // later carries it.
        long senderHandle = engine.initializeExternalSource(
                items(new VideoCapabilityItem(640, 360, 30), new VideoCapabilityItem(1280, 720, 15)),
                new VideoCapabilityItem(1280, 720, 15));
        // Each VideoCapabilityItem becomes a capability with its width, height and frame rate, in
        // list order. The suggested item arrives separately, for example 720 high.
        assertEquals(2, source.caps.size());
        assertEquals(640, source.caps.get(0).getWidth());
        assertEquals(30, source.caps.get(0).getFrame());
        assertEquals(720, source.suggested.getHeight());

        engine.startExternalSource();
        source.send(640);
        engine.stopExternalSource();
        // Only start and stop follow init, and the single frame sent between them reaches the
        // engine with the sender handle, width 640, rotation 90 and three bytes of data.
        assertEquals(Arrays.asList("init", "start", "stop"), source.events);
        assertEquals(1, engine.getFrames().size());
        RTCVideoRawDataHelper.Frame frame = engine.getFrames().get(0);
        assertEquals(senderHandle, frame.senderHandle);
        assertEquals(640, frame.width);
        assertEquals(90, frame.degree);
        assertEquals(3, frame.data.length);
    }

    @Test
    public void changedCapabilitiesArePassedOnAndMissingOnesGiveAnEmptyList() throws Exception {
        Source source = new Source();
        VideoSourceHelper.getInstance().setVideoSource(source);
        // Null capabilities reach the source as an empty list, while a null suggestion stays null.
        engine.initializeExternalSource(null, null);
        assertTrue(source.caps.isEmpty());
        assertNull(source.suggested);

        // A property change replaces the capability list and logs "property" between init and
        // uninit.
        engine.changeExternalSourceProperty(items(new VideoCapabilityItem(320, 180, 10)), null);
        assertEquals(320, source.caps.get(0).getWidth());
        assertNull(source.suggested);
        engine.uninitializeExternalSource();
        assertEquals(Arrays.asList("init", "property", "uninit"), source.events);
    }

    @Test
    public void preProcessorGetsCameraFramesUntilItIsCleared() throws Exception {
        Processor processor = new Processor();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, VideoSourceHelper.getInstance().setPreProcessor(processor));
        // The engine's frame arguments come through on the raw data object: height 480, rotation
        // 270, flip true and timestamp 99.
        engine.preProcessFrame(2, 640, 480, 270, 1, 460800, true, 99L);
        assertEquals(1, processor.frames.size());
        ZoomSDKPreProcessRawData data = processor.frames.get(0);
        assertEquals(480, data.getHeight());
        assertEquals(270, data.getRotation());
        assertTrue(data.isNeedFlip());
        assertEquals(99L, data.getTimeStamp());

        // One second passes before clearing so the guard does not refuse the change. Clearing with
        // null succeeds and detaches the processor from the engine, so the next frame is not
        // recorded.
        pass(1000);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, VideoSourceHelper.getInstance().setPreProcessor(null));
        assertEquals(0, engine.getPreProcessor());
        engine.preProcessFrame(2, 640, 480, 270, 1, 460800, true, 100L);
        assertEquals(1, processor.frames.size());
    }

    @Test
    public void changesWithinASecondOfTheLastAreRejected() throws Exception {
        Source first = new Source();
        VideoSourceHelper.getInstance().setVideoSource(first);
        long firstHandle = engine.getExternalVideoSource();
        // At 900 ms after the first change, both setVideoSource and setPreProcessor are refused
        // with WRONG_USEAGE, and the engine keeps the first source.
        pass(900);
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, VideoSourceHelper.getInstance().setVideoSource(new Source()));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, VideoSourceHelper.getInstance().setPreProcessor(new Processor()));
        assertEquals(firstHandle, engine.getExternalVideoSource());

        pass(100);
        // A hundred milliseconds later, handing over the same first source is still refused, and
        // the engine's handle does not change.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, VideoSourceHelper.getInstance().setVideoSource(first));
        assertEquals(firstHandle, engine.getExternalVideoSource());
    }

    @Test
    public void aFailedNativeCallForgetsThePreProcessorAndStillBlocksRetries() throws Exception {
        engine.setRawVideoAllowed(false);
        Processor processor = new Processor();
        // When raw video is not allowed, the engine's refusal comes back as RAW_VIDEO_NOT_ALLOWED
        // and the processor is not kept. The failed attempt still starts the one-second guard, so
        // an immediate retry gets WRONG_USEAGE even after raw video is allowed again; the same
        // processor succeeds once a second has passed.
        assertEquals(MobileRTCSDKError.SDKERR_RAW_VIDEO_NOT_ALLOWED, VideoSourceHelper.getInstance().setPreProcessor(processor));
        engine.setRawVideoAllowed(true);
        assertEquals(0, engine.getPreProcessor());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, VideoSourceHelper.getInstance().setPreProcessor(processor));
        pass(1000);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, VideoSourceHelper.getInstance().setPreProcessor(processor));
    }

    @Test
    public void aSourceTheEngineRefusesGetsTheErrorOfItsCode() throws Exception {
        engine.setRawVideoAllowed(false);
        // Each engine refusal maps to its own error. After setConfStatus(1, 0), a later attempt
        // gets CONFERENCE_ENDED and no source is attached.
        assertEquals(MobileRTCSDKError.SDKERR_RAW_VIDEO_NOT_ALLOWED, VideoSourceHelper.getInstance().setVideoSource(new Source()));
        engine.setRawVideoAllowed(true);
        RTCConference.getInstance().setConfStatus(1, 0);
        pass(1000);

        assertEquals(MobileRTCSDKError.SDKERR_CONFERENCE_ENDED, VideoSourceHelper.getInstance().setVideoSource(new Source()));
        assertEquals(0, engine.getExternalVideoSource());
    }

    @Test
    public void switchingSourcesCutsTheOldSenderAtOnceAndUnregistersItLater() throws Exception {
        Source first = new Source();
        VideoSourceHelper.getInstance().setVideoSource(first);
        long firstHandle = engine.getExternalVideoSource();
        engine.initializeExternalSource(null, null);
        pass(1000);

        Source second = new Source();
        VideoSourceHelper.getInstance().setVideoSource(second);
        // The second source gets a new handle at once. The first source's sender is cut off
        // straight away, so its frame is dropped, but its receiver stays registered until the
        // deferred step.
        assertNotEquals(firstHandle, engine.getExternalVideoSource());
        first.send(1);
        assertTrue(engine.getFrames().isEmpty());
        assertTrue(engine.hasReceiver(firstHandle));

        pass(100);
        // After 100 ms the old handle is unregistered and its receiver is gone, while frames from
        // the second source now reach the engine. The first source never got stop or uninit, only
        // init.
        assertEquals(Arrays.asList(firstHandle), engine.getUnregistered());
        assertFalse(engine.hasReceiver(firstHandle));
        engine.initializeExternalSource(null, null);
        second.send(2);
        assertEquals(1, engine.getFrames().size());
        assertEquals(Arrays.asList("init"), first.events);
    }

    @Test
    public void theEndOfTheConferenceDetachesTheSourceAndDropsItsFrames() throws Exception {
        Source source = new Source();
        VideoSourceHelper.getInstance().setVideoSource(source);
        engine.initializeExternalSource(null, null);
        pass(1000);

        // setConfStatus(1, 0) detaches the source immediately, and frames the source still sends
        // are dropped.
        RTCConference.getInstance().setConfStatus(1, 0);
        assertEquals(0, engine.getExternalVideoSource());
        source.send(1);
        assertTrue(engine.getFrames().isEmpty());

        // Nothing is kept to apply to the next conference.
        pass(1000);
        VideoSourceHelper.getInstance().logActiveSource();
        assertEquals(0, engine.getExternalVideoSource());
    }

    @Test
    public void theEndOfTheConferenceWithinASecondOfTheLastChangeStillDetachesBoth() throws Exception {
        // The source is set within a second of the pre-processor. The end of the conference still
        // detaches both at once, so the guard does not hold back detaching at conference end.
        VideoSourceHelper.getInstance().setPreProcessor(new Processor());
        pass(1000);
        VideoSourceHelper.getInstance().setVideoSource(new Source());

        RTCConference.getInstance().setConfStatus(1, 0);
        assertEquals(0, engine.getExternalVideoSource());
        assertEquals(0, engine.getPreProcessor());
    }

    @Test
    public void aStoredPreProcessorWinsOverAStoredSource() throws Exception {
        // While the conference app is not created, both a source and a pre-processor are stored.
        // After logActiveSource the engine holds the pre-processor and no source.
        Mainboard.getMainboard().setSDKConfAppCreated(false);
        VideoSourceHelper.getInstance().setVideoSource(new Source());
        VideoSourceHelper.getInstance().setPreProcessor(new Processor());
        VideoSourceHelper.getInstance().logActiveSource();
        assertNotEquals(0, engine.getPreProcessor());
        assertEquals(0, engine.getExternalVideoSource());
    }

    @Test
    public void aStoredPreProcessorRefusedInsideTheGuardReachesTheEngineAtTheNextSessionReady() throws Exception {
        Mainboard.getMainboard().setSDKConfAppCreated(false);
        VideoSourceHelper.getInstance().setPreProcessor(new Processor());
        IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
        confInst.addUser(new CmmUser(16778240L, "Me"), true);
        Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        Mainboard.getMainboard().setSDKConfAppCreated(true);
        // Setting a source here starts a new one-second guard, so the session-ready event that
        // follows leaves the stored pre-processor off the engine.
        VideoSourceHelper.getInstance().setVideoSource(new Source()); // the 1 s guard starts
        confInst.setSessionReady();
        assertEquals(0, engine.getPreProcessor());

        pass(1000);
        // Once the guard has passed, the next session-ready hands the still-stored pre-processor
        // to the engine, so it was not dropped by the earlier refusal.
        confInst.setSessionReady();
        assertNotEquals(0, engine.getPreProcessor());
    }

    @Test
    public void frontCameraMirrorsUnlessDisabledAndRotationFollowsTheDisplay() throws Exception {
        // With camera 1 as the default device and my video started, setting a source turns
        // mirroring on, records rotation 0 for that device and reports video as on.
        ZMCameraMgr.addCamera("1", true);
        videoObj.setDefaultDevice("1");
        ZoomMeetingSDKVideoHelper.getInstance().setVideoStarted(true);
        VideoSourceHelper.getInstance().setVideoSource(new Source());
        assertTrue(ZoomMeetingSDKSettingHelper.getInstance().isVideoMirror());
        assertEquals(Integer.valueOf(0), ZoomMeetingSDKSettingHelper.getInstance().getDeviceRotation("1"));
        assertTrue(SdkVideoStatusHelper.getInstance().isVideoOn());

        pass(1000);
        // With mirroring disabled for 1 through CameraMirrorHelper, setting the source to null
        // after the guard turns mirroring off.
        CameraMirrorHelper.setMirrorDisabled(1, true);
        VideoSourceHelper.getInstance().setVideoSource(null);
        assertFalse(ZoomMeetingSDKSettingHelper.getInstance().isVideoMirror());
    }

    @Test
    public void aVirtualDeviceGetsNoRotationAndNoMirror() throws Exception {
        // Even with mirroring on and a rotation of 3, choosing zoom_virtual_cam and setting a
        // source gives rotation 0 and mirroring off, and stores no rotation for that device.
        ZoomMeetingSDKSettingHelper.getInstance().setVideoMirror(true);
        videoObj.updateRotation(3);
        videoObj.setDefaultDevice("zoom_virtual_cam");
        VideoSourceHelper.getInstance().setVideoSource(new Source());
        assertEquals(0, videoObj.getMyVideoRotation());
        assertFalse(ZoomMeetingSDKSettingHelper.getInstance().isVideoMirror());
        assertNull(ZoomMeetingSDKSettingHelper.getInstance().getDeviceRotation("zoom_virtual_cam"));
    }
}

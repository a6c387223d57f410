/*
 * Specifies how CameraResumeController restarts a camera capture that was disconnected while the
 * conference screen was in the background. Each test resets the singleton, marks the SDK
 * conference app as created and my video as started, and starts a new AbsCameraCapture. pass moves
 * the main looper's clock forward so that delayed posts run. offScreenThenBack plays background,
 * disconnect and foreground in that order, after which the capture restarts 100 ms later when
 * every condition holds. The last test swaps the application and drives the poll on the
 * controller's own handler looper.
 */
package us.zoom.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.belrozo.nydus.camera.AbsCameraCapture;
import com.belrozo.videobox.Screens;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;
import com.belrozo.videobox.mainboard.Mainboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.internal.jni.helper.ZoomMeetingSDKVideoHelper;

@RunWith(RobolectricTestRunner.class)
public class CameraResumeControllerTest {
    @Rule public final Screens screens = new Screens();
    private AbsCameraCapture capture;

    @Before
    public void freshCamera() {
        // Clearing the instance makes getInstance build a new controller, so no pending resume is
        // left over from an earlier test.
        CameraResumeController.instance = null;
        Mainboard.getMainboard().setSDKConfAppCreated(true);
        ZoomMeetingSDKVideoHelper.getInstance().setVideoStarted(true);
        capture = new AbsCameraCapture();
        capture.startCapture();
    }

    @After
    public void restoreApplication() {
        // Puts the Robolectric application back after the polling test has swapped it.
        ZmBaseApplication.setApplication(RuntimeEnvironment.getApplication());
    }

    private static void pass(long ms) {
        // idleFor runs every task that falls due within ms; with 0 it runs only what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The conference screen goes to the background, the camera is taken away, and it comes back. */
    private void offScreenThenBack() {
        ActivityController<ZmFoldableConfActivity> screen = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        pass(0);
        // Pausing and then stopping sends the conference screen to the background before the
        // camera is lost.
        screen.pause().stop();
        pass(500);
        capture.onCameraDisconnected();
        assertFalse(capture.isCapturing());
        screen.start().resume();
        pass(0);
    }

    @Test
    public void cameraTakenAwayOffScreenStartsAgainWhenTheAppIsBack() {
        offScreenThenBack();
        // At 99 ms after the screen resumes, the capture is still stopped; one more millisecond
        // starts it, so the resume fires at exactly 100 ms.
        pass(99);
        assertFalse(capture.isCapturing());
        pass(1);
        assertTrue(capture.isCapturing());
    }

    @Test
    public void cameraStaysStoppedWhenMyVideoIsNotStarted() {
        // With my video not started, the controller leaves the camera stopped even after the delay
        // has passed.
        ZoomMeetingSDKVideoHelper.getInstance().setVideoStarted(false);
        offScreenThenBack();
        pass(100);
        assertFalse(capture.isCapturing());
    }

    @Test
    public void withoutTheConferenceAppTheResumeWaitsForTheNextActivation() {
        // With the conference app not created, no restart happens at 100 ms, but the resume is not
        // dropped.
        Mainboard.getMainboard().setSDKConfAppCreated(false);
        offScreenThenBack();
        pass(100);
        assertFalse(capture.isCapturing());

        Mainboard.getMainboard().setSDKConfAppCreated(true);
        // Once the app is marked created and a new conference activity is set up, that activation
        // starts the waiting resume within 100 ms.
        Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup();
        pass(100);
        assertTrue(capture.isCapturing());
    }

    @Test
    public void stopCancelsAPendingResume() {
        offScreenThenBack();
        // stop removes the resume that offScreenThenBack left pending, so nothing fires at 100 ms.
        CameraResumeController.getInstance().stop();
        pass(100);
        assertFalse(capture.isCapturing());
    }

    @Test
    public void withoutLifecycleTrackingTheAppIsPolledEachSecond() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A package context stands in as the application, so the controller has no application to
        // track activity lifecycles on and falls back to polling.
        ZmBaseApplication.setApplication(app.getApplicationContext().createPackageContext(app.getPackageName(), 0));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The process list reports this app as cached, so a poll sees it in the background.
        shadowOf(am).setProcesses(Collections.singletonList(me));

        capture.onCameraDisconnected();
        // The handler is read by reflection to reach its looper, which is separate from the main
        // looper and has to be idled by hand.
        Field field = CameraResumeController.class.getDeclaredField("resumeHandler");
        field.setAccessible(true);
        Looper poller = ((Handler) field.get(CameraResumeController.getInstance())).getLooper();
        // After one second the poll falls due on the poller's looper. pass(0) then runs anything
        // it posted back to the main looper; the app is still cached, so the capture stays
        // stopped.
        pass(1000);
        shadowOf(poller).idle();
        pass(0);
        assertFalse(capture.isCapturing());

        // Once the process reports itself in the foreground, the next poll restarts the capture.
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        pass(1000);
        shadowOf(poller).idle();
        pass(0);
        assertTrue(capture.isCapturing());
        // The controller is stopped here because restoreApplication only puts the application back
        // and does not touch the controller.
        CameraResumeController.getInstance().stop();
    }
}

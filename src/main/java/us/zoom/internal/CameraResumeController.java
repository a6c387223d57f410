/*
 * Lazily created singleton that stops a camera capture and restarts it once the app is back on
 * screen. suspendCapture stops the capture, keeps it and sets resumePending. It then either polls
 * AppForegroundHelper once a second on a background HandlerThread or waits for an app-activation
 * callback. Both paths end by running resumeTask on the main thread. That task restarts the kept
 * capture only when the SDK conference app exists, a resume is still pending and video is started,
 * then unregisters the listener and clears the state; stop() cancels a pending resume and ends the
 * polling thread.
 */
package us.zoom.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belrozo.nydus.camera.AbsCameraCapture;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.internal.jni.helper.ZoomMeetingSDKVideoHelper;

public class CameraResumeController {
    static CameraResumeController instance;
    AbsCameraCapture cameraCapture;
    private boolean resumePending = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread resumeThread = null;
    private Handler resumeHandler;
    Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            // Without the conference app the task returns early, leaving resumePending, the kept
            // capture and the listener in place for a later activation.
            if (!Mainboard.getMainboard().isSDKConfAppCreated()) {
                return;
            }
            if (resumePending) {
                if (cameraCapture != null) {
                    if (ZoomMeetingSDKVideoHelper.getInstance().isVideoStarted()) {
                        // 恢复采集
                        AbsCameraCapture capture = cameraCapture;
                        if (capture != null) {
                            capture.startCapture();
                        }
                    }
                }
            }
            // Runs in polling mode too, where the listener was never added.
            com.belrozo.videobox.util.AppActiveMonitor.getInstance().removeListener(appStateListener);
            resumePending = false;
            cameraCapture = null;
        }
    };

    com.belrozo.videobox.util.AppActiveMonitor.IAppActiveListener appStateListener = new com.belrozo.videobox.util.AppActiveMonitor.IAppActiveListener() {
        @Override
        public void onAppActivated() {
            // Removing first collapses repeated activations into one run 100 ms after the latest.
            mainHandler.removeCallbacks(resumeTask);
            if (resumePending) {
                mainHandler.postDelayed(resumeTask, 100);
            }
        }

        @Override
        public void onAppInactivated() {

        }
    };

    private void scheduleResumeCheck() {
        if (resumeHandler == null || mainHandler == null) {
            return;
        }
        resumeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first check runs 1000 ms after scheduling, then repeats every 1000 ms until
                // the app is on screen; after stop() the handler is null or its looper has quit,
                // which ends the loop.
                if (AppForegroundHelper.isAppOnScreen()) {
                    mainHandler.post(resumeTask);
                } else {
                    // 尚未上屏，1秒后再检查
                    if (resumeHandler != null) {
                        resumeHandler.postDelayed(this, 1000);
                    }
                }
            }
        }, 1000);
    }

    public void stop() {
        cameraCapture = null;
        resumePending = false;
        if (resumeThread != null) {
            resumeThread.quitSafely();
            resumeThread = null;
            resumeHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(resumeTask);
        }
    }

    public static CameraResumeController getInstance() {
        if (instance == null) {
            synchronized (CameraResumeController.class) {
                if (instance == null) {
                    instance = new CameraResumeController();
                }
            }
        }
        return instance;
    }


    /**
     * 停止采集，通过轮询或app激活回调检查app状态，app上屏后再恢复采集
     *
     * @param capture 要暂停的采集
     */
    public void suspendCapture(AbsCameraCapture capture) {
        if (capture == null) {
            return;
        }
        cameraCapture = capture;
        capture.stopCapture(false);
        resumePending = true;
        if (AppForegroundHelper.needPollAppState()) {
            // The thread is created once and reused by later suspends until stop().
            if (resumeThread == null) {
                resumeThread = new HandlerThread("CameraResumeHandlerThread");
                resumeThread.start();
                resumeHandler = new Handler(resumeThread.getLooper());
            }
            scheduleResumeCheck();
        } else {
            com.belrozo.videobox.util.AppActiveMonitor.getInstance().addListener(appStateListener);
        }
    }
}

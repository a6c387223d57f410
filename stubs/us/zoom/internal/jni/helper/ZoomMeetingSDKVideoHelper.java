// Stand-in for the meeting SDK engine's (native) video helper: whether my video is started, as
// the run or test sets it.
package us.zoom.internal.jni.helper;

public class ZoomMeetingSDKVideoHelper {
    private static final ZoomMeetingSDKVideoHelper sInstance = new ZoomMeetingSDKVideoHelper();

    private boolean videoStarted;

    public static ZoomMeetingSDKVideoHelper getInstance() {
        return sInstance;
    }

    public boolean isVideoStarted() { return videoStarted; }
    public void setVideoStarted(boolean started) { videoStarted = started; }
}

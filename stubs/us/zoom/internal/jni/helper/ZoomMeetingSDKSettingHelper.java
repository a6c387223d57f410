// Stand-in for the meeting SDK engine's (native) settings: it keeps the video mirror setting and
// the rotation set for each camera device.
package us.zoom.internal.jni.helper;

import java.util.HashMap;
import java.util.Map;

public class ZoomMeetingSDKSettingHelper {
    private static final ZoomMeetingSDKSettingHelper sInstance = new ZoomMeetingSDKSettingHelper();

    private boolean videoMirror;
    private final Map<String, Integer> deviceRotations = new HashMap<>();

    public static ZoomMeetingSDKSettingHelper getInstance() {
        return sInstance;
    }

    public void setVideoMirror(boolean mirror) { videoMirror = mirror; }
    public boolean isVideoMirror() { return videoMirror; }

    public void setDeviceRotation(String deviceId, int rotation) { deviceRotations.put(deviceId, rotation); }
    /** The rotation set for that device, or null. */
    public Integer getDeviceRotation(String deviceId) { return deviceRotations.get(deviceId); }
}

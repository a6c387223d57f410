package us.zoom.sdk;

import java.util.List;

/**
 * A video source of the SDK user that sends its own frames into the meeting in place of the camera.
 */
public interface ZoomSDKVideoSource {
    /** The meeting takes this source: frames go to sender, in one of the capabilities. */
    void onInitialize(ZoomSDKVideoSender sender, List<ZoomSDKVideoCapability> supportCapabilityList, ZoomSDKVideoCapability suggestCapability);

    /** The capabilities the meeting takes changed. */
    void onPropertyChange(List<ZoomSDKVideoCapability> supportCapabilityList, ZoomSDKVideoCapability suggestCapability);

    /**
     * onStartSend and onStopSend mark when the meeting wants frames from this source.
     */
    void onStartSend();

    void onStopSend();

    /** The meeting no longer takes this source; its sender sends nothing any more. */
    void onUninitialized();
}

/*
 * Passes frames from an external video source to the native raw-data helper under a session
 * handle. Handle values 0 and -1 mean no session, and frames are then dropped. The handle becomes
 * 0 on invalidate() or when the conference listener registered in the constructor sees status 1,
 * which also unregisters that listener.
 */
package us.zoom.internal;

import java.nio.ByteBuffer;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.sdk.ZoomSDKVideoSender;

public class ConfVideoSender implements ZoomSDKVideoSender {
    private long sessionHandle = -1;

    SDKConfUIEventHandler.ISDKConfUIListener confListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long reason) {
            if (status == 1) {
                sessionHandle = 0;
                SDKConfUIEventHandler.getInstance().removeListener(confListener);
            }
            return true;
        }
    };

    public ConfVideoSender(long handle) {
        sessionHandle = handle;
        SDKConfUIEventHandler.getInstance().addListener(confListener);
    }

    @Override
    public void sendVideoFrame(final ByteBuffer yuvFrame, final int width, final int height, final int degree, final int format) {
        if (sessionHandle == 0 || sessionHandle == -1) {
            return;
        }

        RTCConference.getInstance().getVideoRawDataHelper().sendVideoFrame(sessionHandle, yuvFrame, width, height, degree, format);
    }

    public void invalidate() {
        sessionHandle = 0;
    }
}

// Stand-in for the meeting SDK's native conference (RTCConference): it holds the raw video helper
// and tells SDKConfUIEventHandler of each conference status the run or test sets, as the engine's
// callback would.
package us.zoom.internal;

import us.zoom.internal.event.SDKConfUIEventHandler;

public class RTCConference {
    static RTCConference instance = new RTCConference();

    private final RTCVideoRawDataHelper videoRawDataHelper = new RTCVideoRawDataHelper(this);
    private int confStatus;

    public static RTCConference getInstance() {
        return instance;
    }

    public RTCVideoRawDataHelper getVideoRawDataHelper() {
        return videoRawDataHelper;
    }

    public int getConfStatus() { return confStatus; }

    public void setConfStatus(int status, long reason) {
        confStatus = status;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(status, reason);
    }
}

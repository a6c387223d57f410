// Stand-in for the meeting SDK engine's (native) raw video: the receivers it knows by handle, the
// receiver taken as external video source and the one pre-processing camera frames, the frames
// sent to it, and whether the meeting allows raw video (as the run or test tells it). Taking a
// source or pre-processor is refused while raw video isn't allowed (1) or once its conference has
// ended (2, conference status 1); letting go is always done. Its drive methods call the receivers
// as the engine would.
package us.zoom.internal;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.event.RTCVideoRawDataDelegate;
import us.zoom.internal.jni.bean.VideoCapabilityItem;

public class RTCVideoRawDataHelper {

    /** One frame sent through a sender handle. */
    public static class Frame {
        public final long senderHandle;
        public final byte[] data;
        public final int width;
        public final int height;
        public final int degree;
        public final int format;

        Frame(long senderHandle, byte[] data, int width, int height, int degree, int format) {
            this.senderHandle = senderHandle;
            this.data = data;
            this.width = width;
            this.height = height;
            this.degree = degree;
            this.format = format;
        }
    }

    private static final int RESULT_OK = 0;
    private static final int RESULT_RAW_VIDEO_NOT_ALLOWED = 1;
    private static final int RESULT_CONFERENCE_ENDED = 2;

    private final RTCConference conference;
    private final Map<Long, RTCVideoRawDataDelegate> receivers = new LinkedHashMap<>();
    private final List<Long> unregistered = new ArrayList<>();
    private final List<Frame> frames = new ArrayList<>();
    private long nextHandle = 1000;
    private long externalSource;
    private long preProcessor;
    private long senderHandle;
    private boolean rawVideoAllowed = true;

    RTCVideoRawDataHelper(RTCConference conference) {
        this.conference = conference;
    }

    public long createReceiver(RTCVideoRawDataDelegate delegate) {
        long handle = ++nextHandle;
        receivers.put(handle, delegate);
        return handle;
    }

    public void releaseReceiver(long handle) { receivers.remove(handle); }
    public boolean hasReceiver(long handle) { return receivers.containsKey(handle); }

    public void setRawVideoAllowed(boolean allowed) { rawVideoAllowed = allowed; }

    /** Why taking a receiver is refused; 0 when it may be taken. */
    private int refusal() {
        if (!rawVideoAllowed) {
            return RESULT_RAW_VIDEO_NOT_ALLOWED;
        }
        return conference.getConfStatus() == 1 ? RESULT_CONFERENCE_ENDED : RESULT_OK;
    }

    /** 0 stops using an external source. */
    public int setExternalVideoSource(long recvHandle) {
        int result = recvHandle == 0 ? RESULT_OK : refusal();
        if (result == RESULT_OK) {
            externalSource = recvHandle;
        }
        return result;
    }

    public long getExternalVideoSource() { return externalSource; }

    public int startPreProcessor(long recvHandle) {
        int result = refusal();
        if (result == RESULT_OK) {
            preProcessor = recvHandle;
        }
        return result;
    }

    public int stopPreProcessor(long recvHandle) {
        if (preProcessor == recvHandle) {
            preProcessor = 0;
        }
        return RESULT_OK;
    }

    public long getPreProcessor() { return preProcessor; }

    public int unregisterVideoSource(long recvHandle) {
        unregistered.add(recvHandle);
        return RESULT_OK;
    }

    public List<Long> getUnregistered() { return unregistered; }

    public void sendVideoFrame(long senderHandle, ByteBuffer frame, int width, int height, int degree, int format) {
        byte[] data = new byte[frame.remaining()];
        frame.duplicate().get(data);
        frames.add(new Frame(senderHandle, data, width, height, degree, format));
    }

    public List<Frame> getFrames() { return frames; }

    // What the engine does with the receivers.

    /** Takes the external source: it gets a new sender handle and what the engine can take. */
    public long initializeExternalSource(List<VideoCapabilityItem> capabilities, VideoCapabilityItem suggested) {
        senderHandle = ++nextHandle;
        RTCVideoRawDataDelegate source = receivers.get(externalSource);
        if (source != null) {
            source.onInitialize(senderHandle, capabilities, suggested);
        }
        return senderHandle;
    }

    public void changeExternalSourceProperty(List<VideoCapabilityItem> capabilities, VideoCapabilityItem suggested) {
        RTCVideoRawDataDelegate source = receivers.get(externalSource);
        if (source != null) {
            source.onPropertyChange(capabilities, suggested);
        }
    }

    public void startExternalSource() {
        RTCVideoRawDataDelegate source = receivers.get(externalSource);
        if (source != null) {
            source.onStartSend();
        }
    }

    public void stopExternalSource() {
        RTCVideoRawDataDelegate source = receivers.get(externalSource);
        if (source != null) {
            source.onStopSend();
        }
    }

    public void uninitializeExternalSource() {
        RTCVideoRawDataDelegate source = receivers.get(externalSource);
        if (source != null) {
            source.onUninitialize();
        }
    }

    /** A camera frame for the pre-processor. */
    public void preProcessFrame(int type, int width, int height, int rotation, int format, int size, boolean needFlip, long ts) {
        RTCVideoRawDataDelegate receiver = receivers.get(preProcessor);
        if (receiver != null) {
            receiver.onPreProcessRawData(type, width, height, rotation, format, size, needFlip, ts);
        }
    }
}

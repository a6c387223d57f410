/*
 * Registers itself with the conference's raw data helper when constructed and keeps the receiver
 * handle the engine returns. The engine then calls the public on* methods, and each one passes its
 * arguments unchanged to the listener while a listener is held. release unregisters the handle and
 * clears both the handle and the listener, after which any later call from the engine is dropped.
 */
package us.zoom.internal.event;

import java.util.List;

import us.zoom.internal.RTCConference;
import us.zoom.internal.jni.bean.VideoCapabilityItem;

/**
 * A receiver of the engine's raw video: the engine knows it by its handle and calls it for the
 * external source (initialize, property change, start and stop sending, uninitialize) and for each
 * frame to pre-process. It passes each call on to its listener until released.
 */
public class RTCVideoRawDataDelegate {

    public interface RTCVideoRawDataListener {
        /**
         * Called for each frame to pre-process: its type, width, height, rotation, format and
         * size, whether it needs flipping, and its timestamp.
         */
        void onPreProcessRawData(int type, int width, int height, int rotation, int format, int size, boolean needFlip, long ts);

        void onInitialize(long handle, List<VideoCapabilityItem> list, VideoCapabilityItem item);

        void onPropertyChange(List<VideoCapabilityItem> list, VideoCapabilityItem item);

        void onStartSend();

        void onStopSend();

        void onUninitialize();
    }

    /**
     * Empty versions of every callback, so a listener can override only the ones it needs.
     */
    public static class SimpleRTCVideoRawDataListener implements RTCVideoRawDataListener {
        @Override
        public void onPreProcessRawData(int type, int width, int height, int rotation, int format, int size, boolean needFlip, long ts) {
        }

        @Override
        public void onInitialize(long handle, List<VideoCapabilityItem> list, VideoCapabilityItem item) {
        }

        @Override
        public void onPropertyChange(List<VideoCapabilityItem> list, VideoCapabilityItem item) {
        }

        @Override
        public void onStartSend() {
        }

        @Override
        public void onStopSend() {
        }

        @Override
        public void onUninitialize() {
        }
    }

    /**
     * Null after release, which is why every forwarding method checks it first.
     */
    private RTCVideoRawDataListener mListener;
    private long mRecevHandle;

    public RTCVideoRawDataDelegate(RTCVideoRawDataListener listener) {
        mListener = listener;
        // Passes this object, so the engine calls back into it; the returned handle identifies it
        // until release.
        mRecevHandle = RTCConference.getInstance().getVideoRawDataHelper().createReceiver(this);
    }

    public long getRecevHandle() {
        return mRecevHandle;
    }

    /** The engine forgets the receiver; nothing reaches the listener any more. */
    public void release() {
        // Unregisters while the handle is still held, before it is cleared; a second release
        // passes 0.
        RTCConference.getInstance().getVideoRawDataHelper().releaseReceiver(mRecevHandle);
        // After release, getRecevHandle returns 0.
        mRecevHandle = 0;
        mListener = null;
    }

    public void onPreProcessRawData(int type, int width, int height, int rotation, int format, int size, boolean needFlip, long ts) {
        // The listener may be null here, either because null was passed in or because release has
        // already run.
        if (mListener != null) {
            mListener.onPreProcessRawData(type, width, height, rotation, format, size, needFlip, ts);
        }
    }

    public void onInitialize(long handle, List<VideoCapabilityItem> list, VideoCapabilityItem item) {
        if (mListener != null) {
            mListener.onInitialize(handle, list, item);
        }
    }

    public void onPropertyChange(List<VideoCapabilityItem> list, VideoCapabilityItem item) {
        if (mListener != null) {
            mListener.onPropertyChange(list, item);
        }
    }

    public void onStartSend() {
        if (mListener != null) {
            mListener.onStartSend();
        }
    }

    public void onStopSend() {
        if (mListener != null) {
            mListener.onStopSend();
        }
    }

    public void onUninitialize() {
        if (mListener != null) {
            mListener.onUninitialize();
        }
    }
}

package com.belrozo.videobox.sdk;

import us.zoom.internal.jni.helper.ZoomMeetingSDKVideoHelper;

/**
 * The status of my video as the meeting SDK reports it: on or off, as last read from the engine.
 */
public class SdkVideoStatusHelper {
    private static final SdkVideoStatusHelper sInstance = new SdkVideoStatusHelper();

    /**
     * False until the first refreshVideoStatus; isVideoOn never asks the engine, so it gives the
     * last value read.
     */
    private boolean mVideoOn = false;

    public static SdkVideoStatusHelper getInstance() {
        return sInstance;
    }

    /** Reads my video's status again, e.g. after the video source changed. */
    public void refreshVideoStatus() {
        mVideoOn = ZoomMeetingSDKVideoHelper.getInstance().isVideoStarted();
    }

    public boolean isVideoOn() {
        return mVideoOn;
    }
}

package com.belrozo.videobox.broadcast.model.pt;

import java.util.Arrays;

/**
 * An event from the app's main process: its type (1 a new incoming call, 2 a call declined) and
 * its payload, a serialized message.
 */
public class PtCommonEventParam {
    private final int mEventType;
    private final byte[] mPayload;

    public PtCommonEventParam(int eventType, byte[] payload) {
        mEventType = eventType;
        // The array is kept, not copied, so later changes the caller makes to it show here too.
        mPayload = payload;
    }

    public int getEventType() { return mEventType; }
    public byte[] getPayload() { return mPayload; }

    @Override
    public String toString() {
        // Every payload byte is printed, so a large payload makes a long string. A null payload
        // prints as "null".
        return "PtCommonEventParam{eventType=" + mEventType + ", payload=" + Arrays.toString(mPayload) + "}";
    }
}

package us.zoom.proguard;

import java.io.Serializable;

/**
 * An event sent to the app's main process: its type (2 a call back) and data.
 */
public class BroadcastEvent implements Serializable {
    private final int mType;
    /**
     * The data must itself be Serializable, so the whole event serializes when sent.
     */
    private final Serializable mData;

    public BroadcastEvent(int type, Serializable data) {
        mType = type;
        mData = data;
    }

    public int getType() { return mType; }
    public Serializable getData() { return mData; }
}

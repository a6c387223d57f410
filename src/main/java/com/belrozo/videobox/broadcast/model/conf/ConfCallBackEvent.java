package com.belrozo.videobox.broadcast.model.conf;

import java.io.Serializable;

/**
 * Asks the main process to call a room device back: its address and the call option.
 */
public class ConfCallBackEvent implements Serializable {
    /**
     * Serializable, and both values are set once. Neither is checked, so a null address is passed
     * on as null.
     */
    private final String mAddress;
    private final int mCallOption;

    public ConfCallBackEvent(String address, int callOption) {
        mAddress = address;
        mCallOption = callOption;
    }

    public String getAddress() { return mAddress; }
    public int getCallOption() { return mCallOption; }
}

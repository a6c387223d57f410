package com.belrozo.videobox.conference.viewmodel.model.ui;

/**
 * Calling a room device failed: the device and the call option used, to call it back.
 */
public class CallRoomFailMessage {
    private final RoomDevice mDevice;
    private final int mCallOption;

    /**
     * Both fields are final and set only here. The device is stored as passed, so a null device
     * comes back unchanged from getDevice().
     */
    public CallRoomFailMessage(RoomDevice device, int callOption) {
        mDevice = device;
        mCallOption = callOption;
    }

    public RoomDevice getDevice() { return mDevice; }
    public int getCallOption() { return mCallOption; }

    /**
     * A room device: its name and address.
     */
    public static class RoomDevice {
        private final String mDisplayName;
        private final String mAddress;

        /**
         * Name and address are stored as given, null included.
         */
        public RoomDevice(String displayName, String address) {
            mDisplayName = displayName;
            mAddress = address;
        }

        public String getDisplayName() { return mDisplayName; }
        public String getAddress() { return mAddress; }
    }
}

// Stand-in for the native main board of the meeting SDK: whether the SDK's conference app is
// created, as the run or test sets it.
package com.belrozo.videobox.mainboard;

public class Mainboard {
    private static final Mainboard sMainboard = new Mainboard();

    private boolean sdkConfAppCreated;

    public static Mainboard getMainboard() {
        return sMainboard;
    }

    public boolean isSDKConfAppCreated() { return sdkConfAppCreated; }
    public void setSDKConfAppCreated(boolean created) { sdkConfAppCreated = created; }
}

package us.zoom.proguard;

import android.content.Intent;

/**
 * The result of an activity or permission request the share flow started.
 */
public class ShareActivityResult {
    private final int mRequestCode;
    private final int mResultCode;
    private final Intent mData;

    /**
     * The data may be null, as an activity result's can be; the codes are kept as given.
     */
    public ShareActivityResult(int requestCode, int resultCode, Intent data) {
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mData = data;
    }

    public int getRequestCode() { return mRequestCode; }
    public int getResultCode() { return mResultCode; }
    public Intent getData() { return mData; }
}

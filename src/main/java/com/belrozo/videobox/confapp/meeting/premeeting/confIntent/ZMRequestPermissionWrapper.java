/*
 * Pairs a permission name with the request code its result will come back under. Both are fixed at
 * construction, and toString prints the two.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * A runtime permission that the meeting asks the conference screen to request.
 */
public class ZMRequestPermissionWrapper {
    private final String mPermission;
    private final int mRequestCode;

    public ZMRequestPermissionWrapper(String permission, int requestCode) {
        mPermission = permission;
        mRequestCode = requestCode;
    }

    public String getPermission() {
        return mPermission;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public String toString() {
        return "ZMRequestPermissionWrapper{permission=" + mPermission + ", requestCode=" + mRequestCode + "}";
    }
}

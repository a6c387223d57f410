package com.belrozo.videobox.conference.viewmodel.model.ui;

/**
 * A share that needs the user's word first: the alert to show and the share it holds.
 */
public class SharePermissionInfo {
    private final int mAlertType;
    private final String mAlertArg;
    private final int mShareType;
    private final String mShareArg;

    /**
     * All four values are kept as given and never change. The alert pair and the share pair are
     * read back separately.
     */
    public SharePermissionInfo(int alertType, String alertArg, int shareType, String shareArg) {
        mAlertType = alertType;
        mAlertArg = alertArg;
        mShareType = shareType;
        mShareArg = shareArg;
    }

    public int getAlertType() { return mAlertType; }
    public String getAlertArg() { return mAlertArg; }
    public int getShareType() { return mShareType; }
    public String getShareArg() { return mShareArg; }
}

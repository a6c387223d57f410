package com.belrozo.videobox.conference.viewmodel.model.ui;

/**
 * Archiving the meeting failed: for which user, and whether the failure is to be shown to
 * everyone.
 */
public class ArchiveErrorMessage {
    private final boolean mNeedShow;
    private final long mUserId;

    /**
     * Both values are fixed at construction, so a changed state needs a new message.
     */
    public ArchiveErrorMessage(boolean needShow, long userId) {
        mNeedShow = needShow;
        mUserId = userId;
    }

    public boolean isNeedShow() { return mNeedShow; }
    public long getUserId() { return mUserId; }
}

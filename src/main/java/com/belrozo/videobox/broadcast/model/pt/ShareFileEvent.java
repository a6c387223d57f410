package com.belrozo.videobox.broadcast.model.pt;

import java.io.Serializable;

/**
 * A file the main process hands the meeting to share (its URI), and whether the share-file tip is
 * to be shown.
 */
public class ShareFileEvent implements Serializable {
    /**
     * Kept as a string and neither checked nor parsed. A null or malformed URI passes through
     * unchanged.
     */
    private final String mFileUri;
    private final boolean mShowShareFileTip;

    public ShareFileEvent(String fileUri, boolean showShareFileTip) {
        mFileUri = fileUri;
        mShowShareFileTip = showShareFileTip;
    }

    public String getFileUri() { return mFileUri; }
    public boolean isShowShareFileTip() { return mShowShareFileTip; }
}

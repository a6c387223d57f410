package com.belrozo.annotate;

/**
 * A whiteboard page as the page list shows it: its id, its status and how often its snapshot
 * changed.
 */
public class AnnoNewPageInfo {
    private final long mPageId;
    private int mWbPageStatus;
    /**
     * Starts at 0 and only counts up, so two readings that differ show the snapshot changed in
     * between.
     */
    private int mBitmapVersion;

    public AnnoNewPageInfo(long pageId, int wbPageStatus) {
        mPageId = pageId;
        mWbPageStatus = wbPageStatus;
    }

    public long getPageId() {
        return mPageId;
    }

    public int getWbPageStatus() {
        return mWbPageStatus;
    }

    public void setWbPageStatus(int wbPageStatus) {
        mWbPageStatus = wbPageStatus;
    }

    /** The page's snapshot changed; the list shows it again. */
    public void onBitmapChange() {
        mBitmapVersion++;
    }

    public int getBitmapVersion() {
        return mBitmapVersion;
    }
}

/*
 * Keeps at most one snapshot per page id in a LongSparseArray, which keys by the long id without
 * boxing it.
 */
package com.belrozo.annotate.data;

import android.graphics.Bitmap;
import android.util.LongSparseArray;

/**
 * The snapshot of each whiteboard page, by page id.
 */
public class AnnoPageBitmapInfos {
    private final LongSparseArray<Bitmap> mBitmaps = new LongSparseArray<>();

    /**
     * Replaces any earlier snapshot of the same page.
     */
    public void putAnnoPageBitmap(long pageId, Bitmap bitmap) {
        mBitmaps.put(pageId, bitmap);
    }

    public Bitmap getAnnoPageBitmap(long pageId) {
        return mBitmaps.get(pageId);
    }

    public void removeAnnoPageBitmap(long pageId) {
        mBitmaps.remove(pageId);
    }

    public void clear() {
        mBitmaps.clear();
    }
}

/*
 * Holds page snapshot bitmaps keyed by page id and writes them to the album as one batch.
 * putSnapShot stores each page's bitmap and counts every arrival. saveToAlbum writes only when
 * that count equals the number of distinct pages, then always releases. release ends any album
 * save in progress, recycles every held bitmap and resets the count. All three methods synchronize
 * on the instance, so a save and an incoming snapshot cannot interleave.
 */
package com.belrozo.annotate.data;

import android.graphics.Bitmap;
import android.util.LongSparseArray;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotateGlobalInst;
import com.belrozo.annotate.ZmAnnotationMgr;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class AnnoSnapDataInfo implements ZmAnnotationMgr.IAnnoModule {
    private static final String TAG = "AnnoSnapDataInfo";

    /**
     * 按页面id保存的快照数据
     */
    private final LongSparseArray<Bitmap> mBitmaps = new LongSparseArray<>();
    /**
     * 收到的快照数
     */
    private int mSnapShotCount = 0;

    /**
     * @param pageId 页面id
     * @param bitmap 该页快照数据
     */
    public synchronized void putSnapShot(long pageId, Bitmap bitmap) {
        // A second snapshot for the same page recycles the earlier bitmap, but the count still
        // grows: two snapshots for page 5 give a count of 2 and a map size of 1.
        Bitmap it = mBitmaps.get(pageId);
        if (it != null && !it.isRecycled()) {
            it.recycle();
        }
        ZMLog.d(TAG, "putSnapShot pageId=%d", pageId);
        mBitmaps.put(pageId, bitmap);
        mSnapShotCount++;
    }

    @Override
    public synchronized void release() {
        ZMLog.d(TAG, "release");
        ZmAnnotateGlobalInst.getInstance().stopSavePageSnapShotsToAlbum();
        mSnapShotCount = 0;
        int size = mBitmaps.size();
        for (int i = 0; i < size; i++) {
            Bitmap it = mBitmaps.valueAt(i);
            if (it != null && !it.isRecycled()) {
                it.recycle();
            }
        }
        mBitmaps.clear();
    }

    // 保存到相册，完成后释放全部快照
    public synchronized boolean saveToAlbum() {
        int size = mBitmaps.size();
        ZMLog.d(TAG, "saveToAlbum mSnapShotCount=%d size=%d", mSnapShotCount, size);
        // A count that differs from the map size, as in the repeated-page case (2 versus 1), drops
        // every snapshot and reports failure without saving anything.
        if (mSnapShotCount != size) {
            release();
            return false;
        }
        boolean isSuccess = false;
        try {
            for (int i = 0; i < size; i++) {
                long pageId = mBitmaps.keyAt(i);
                Bitmap it = mBitmaps.get(pageId);

                // 线程被中断时停止保存
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }

                // saveImageToAlbum is called for every non-null page; the result is true once at
                // least one page has saved, even if later pages fail.
                if (it != null && (AnnoUtil.saveImageToAlbum(pageId, it) || isSuccess)) {
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            ZmExceptionDumpUtils.throwThrowable(e);
        } finally {
            // Releasing here recycles the bitmaps whether the loop finishes, stops on interruption
            // or throws.
            release();
        }
        return isSuccess;
    }
}

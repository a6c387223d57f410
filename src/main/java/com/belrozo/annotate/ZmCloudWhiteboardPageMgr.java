/*
 * Keeps a local list of whiteboard pages in step with page data from the annotation manager and
 * caches one bitmap per page id. Full lists arrive through requestShowPageSnapshot or
 * updatePageIdList and are merged by updatePageList, which updates statuses, appends new pages and
 * drops missing ones along with their bitmaps. Single changes arrive through
 * updateSinglePageStatus and onPageSnapshotUpdate. Each of these paths ends in requestRefreshUI,
 * which keeps one main-thread runnable pending to publish the page list to the view model.
 */
package com.belrozo.annotate;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.belrozo.annotate.data.AnnoPageBitmapInfos;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.core.lifecycle.GatedMutableLiveData;

public class ZmCloudWhiteboardPageMgr implements ZmAnnotationMgr.IAnnoModule {
    private static final String TAG = "Annotate_Log_ZmCloudWhiteboardPageMgr";

    /**
     * Bound to the main looper, so the refresh always publishes on the main thread, whichever
     * thread reported the change.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so iterating here and in the refresh does not fail if another thread changes
     * the list meanwhile; this same instance is handed to the view model.
     */
    private final CopyOnWriteArrayList<AnnoNewPageInfo> mLocalPages = new CopyOnWriteArrayList<>();
    private final AnnoPageBitmapInfos mAnnoPageBitmapInfos = new AnnoPageBitmapInfos();
    /**
     * Written by setCurrentPageId and reset to 0 by release; nothing else in this class reads or
     * changes it.
     */
    public long currentPageId = 0;

    public AnnoPageBitmapInfos getAnnoPageBitmapInfos() {
        return mAnnoPageBitmapInfos;
    }

    public long getCurrentPageId() {
        return currentPageId;
    }

    public CopyOnWriteArrayList<AnnoNewPageInfo> getLocalPages() {
        return mLocalPages;
    }

    /**
     * Passes an export result straight to the manager's listener and drops it if either the
     * manager or its listener is missing.
     */
    public void onExportSingleDone(long pageId, Bitmap bitmap, boolean result) {
        ZmAnnotationMgr zmMgr = ZmAnnotationMgr.getInstance();
        if (zmMgr == null) {
            return;
        }
        if (zmMgr.getZmAnnoListener() == null) {
            return;
        }

        zmMgr.getZmAnnoListener().onExportSingleDone(pageId, bitmap, result);
    }

    /**
     * The bitmap is cached before the search, so it is stored even when no local page has this id,
     * and only the first matching page is told its bitmap changed. Nothing happens when the list
     * is empty or the bitmap is null; otherwise a refresh is posted even without a match.
     */
    public void onPageSnapshotUpdate(long pageId, Bitmap bitmap) {
        ZMLog.i(TAG, "onPageSnapshotUpdate pageId=" + pageId);
        if (mLocalPages.isEmpty() || bitmap == null) {
            return;
        }
        mAnnoPageBitmapInfos.putAnnoPageBitmap(pageId, bitmap);
        int updatePage = -1;

        for (int i = 0; i < mLocalPages.size(); i++) {
            AnnoNewPageInfo pageInfo = mLocalPages.get(i);
            if (pageInfo == null) continue;
            if (pageId == pageInfo.getPageId()) {
                pageInfo.onBitmapChange();
                updatePage = i;
                break;
            }
        }

        ZMLog.i(TAG, "updatePage index=" + updatePage);
        requestRefreshUI();
    }

    /**
     * Clears the cached bitmaps, resets the current page to 0 and cancels any pending refresh; the
     * local page list is left as it is.
     */
    @Override
    public void release() {
        mAnnoPageBitmapInfos.clear();
        currentPageId = 0;
        mHandler.removeCallbacks(refreshUIRunnable);
    }

    /**
     * When getPageSnapshot returns null (no manager, or no pages), an empty list reaches
     * updatePageList, which then removes every local page and its bitmap.
     */
    public void requestShowPageSnapshot() {
        List<AnnotationProtos.AnnoWbPageInfo> infos = getPageSnapshot();

        List<Pair<Long, Integer>> pageIdArr = new ArrayList<>();

        if (infos != null) {
            for (int i = 0; i < infos.size(); i += 1) {
                AnnotationProtos.AnnoWbPageInfo pageInfo = infos.get(i);
                if (pageInfo == null) continue;
                pageIdArr.add(new Pair<>(pageInfo.getPageId(), pageInfo.getPageStatus()));
            }
        }
        updatePageList(pageIdArr);
    }

    public void setCurrentPageId(long pageId) {
        this.currentPageId = pageId;
    }

    /**
     * Each id's status is looked up from the controller. A missing manager returns with no change,
     * while a null array counts as an empty list and removes all local pages.
     */
    public void updatePageIdList(long[] pageIdArr) {
        ZmAnnotationMgr zmAnnotationMgr = ZmAnnotationMgr.getInstance();
        if (zmAnnotationMgr == null) return;
        List<Pair<Long, Integer>> pageIdList = new ArrayList<>();

        if (pageIdArr != null) {
            for (int i = 0; i < pageIdArr.length; i += 1) {
                long pageId = pageIdArr[i];
                int status = zmAnnotationMgr.getAnnoUIControllerMgr().getWbPageStatus(pageId);
                pageIdList.add(new Pair<>(pageId, status));
            }
        }

        updatePageList(pageIdList);
    }

    /**
     * Merges in three steps. Example: with local pages 1, 2, 3 and input (2, 5), (4, null), page 2
     * takes status 5, and page 4 is created with the controller's status for it, or skipped if
     * there is no manager. Pages 1 and 3 are removed together with their bitmaps, leaving 2, 4.
     * Removals are applied before additions, so new pages are appended after the kept ones in
     * input order.
     */
    private void updatePageList(List<Pair<Long, Integer>> pageIdArr) {
        for (Pair<Long, Integer> item : pageIdArr) {
            ZMLog.i(TAG, "onUpdatePageList pageIdArr=" + item.toString());
        }

        List<AnnoNewPageInfo> willAddPages = new ArrayList<>();
        List<AnnoNewPageInfo> willRemovePages = new ArrayList<>();

        List<AnnoNewPageInfo> pages = getLocalPages();

        for (Pair<Long, Integer> newPage : pageIdArr) {
            boolean isExist = false;
            for (AnnoNewPageInfo page : pages) {
                if (newPage.first != page.getPageId()) {
                    continue;
                }
                isExist = true;
                // A null status leaves an existing page's status unchanged.
                if (newPage.second != null) {
                    page.setWbPageStatus(newPage.second);
                }
                break;
            }

            if (!isExist) {
                ZmAnnotationMgr zmAnnotationMgr = ZmAnnotationMgr.getInstance();
                if (newPage.second != null) {
                    willAddPages.add(new AnnoNewPageInfo(newPage.first, newPage.second));
                } else {
                    if (zmAnnotationMgr != null) {
                        int status = zmAnnotationMgr.getAnnoUIControllerMgr().getWbPageStatus(newPage.first);
                        willAddPages.add(new AnnoNewPageInfo(newPage.first, status));
                    }
                }
            }
        }

        for (AnnoNewPageInfo page : pages) {
            boolean isExist = false;
            for (Pair<Long, Integer> newPage : pageIdArr) {
                if (newPage.first != page.getPageId()) {
                    continue;
                }
                isExist = true;
                break;
            }

            if (!isExist) {
                willRemovePages.add(page);
                mAnnoPageBitmapInfos.removeAnnoPageBitmap(page.getPageId());
            }
        }

        if (!willRemovePages.isEmpty()) {
            mLocalPages.removeAll(willRemovePages);
        }

        if (!willAddPages.isEmpty()) {
            mLocalPages.addAll(willAddPages);
        }

        requestRefreshUI();
    }

    /**
     * Only the first page with this id is changed. A refresh is posted even if no page matches,
     * but not when the list is empty.
     */
    public void updateSinglePageStatus(long pageId, int status) {
        if (mLocalPages.isEmpty()) return;
        int updatePage = -1;

        for (int i = 0; i < mLocalPages.size(); i++) {
            AnnoNewPageInfo pageInfo = mLocalPages.get(i);
            if (pageInfo == null) continue;
            if (pageId == pageInfo.getPageId()) {
                pageInfo.setWbPageStatus(status);
                updatePage = i;
                break;
            }
        }
        ZMLog.i(TAG, "updatePageState index=" + updatePage + " status=" + status);
        requestRefreshUI();
    }

    /**
     * Asks the controller for a snapshot of every page whose status is 1, passing its list
     * position plus one, so the first entry is requested as 1. The full list is returned, pages of
     * other statuses included.
     */
    private List<AnnotationProtos.AnnoWbPageInfo> getPageSnapshot() {
        ZmAnnotationMgr zmMgr = ZmAnnotationMgr.getInstance();
        if (zmMgr == null) {
            return null;
        }
        ZMLog.i(TAG, "getPageSnapshot");
        AnnoUIControllerMgr annoUIControllerMgr = zmMgr.getAnnoUIControllerMgr();
        List<AnnotationProtos.AnnoWbPageInfo> pageInfoList = annoUIControllerMgr.getPageInfoList();
        if (pageInfoList == null || pageInfoList.isEmpty()) return null;

        for (int i = 0; i < pageInfoList.size(); i++) {
            AnnotationProtos.AnnoWbPageInfo pageInfo = pageInfoList.get(i);

            if (pageInfo != null
                    && pageInfo.getPageStatus() == 1) {
                annoUIControllerMgr.getPageSnapshot(i + 1);
            }
        }
        return pageInfoList;
    }

    /**
     * Publishes the live list instance rather than a copy, and does nothing if the view model or
     * its live data is missing.
     */
    private final Runnable refreshUIRunnable = new Runnable() {
        @Override
        public void run() {
            ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
            if (viewModel != null) {
                GatedMutableLiveData<List<AnnoNewPageInfo>> annoNewUpdatePageList = viewModel.getAnnoNewUpdatePageList();
                if (annoNewUpdatePageList != null) {
                    annoNewUpdatePageList.setValue(mLocalPages);
                }

            }
        }
    };

    /**
     * Removing before posting keeps at most one refresh pending, so several changes made before
     * the main thread runs produce a single publish.
     */
    private void requestRefreshUI() {
        mHandler.removeCallbacks(refreshUIRunnable);
        mHandler.post(refreshUIRunnable);
    }
}

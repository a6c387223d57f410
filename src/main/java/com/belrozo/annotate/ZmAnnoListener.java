package com.belrozo.annotate;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.annotate.data.AnnoSnapDataInfo;
import com.belrozo.annotate.newannoview.ZmBaseAnnoCloudView;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.lang.ref.WeakReference;

/**
 * Takes the annotation engine's callbacks for a whiteboard view: a new scale, a selected object
 * and each exported page.
 */
public class ZmAnnoListener {
    private final WeakReference<ZmBaseAnnoCloudView> mViewRef;
    private final ZmAnnoViewModel mViewModel;

    public ZmAnnoListener(ZmBaseAnnoCloudView view, ZmAnnoViewModel viewModel) {
        mViewRef = new WeakReference<>(view);
        mViewModel = viewModel;
    }

    @SuppressWarnings("unchecked")
    public void onScaleChanged(int scale) {
        if (mViewModel != null) {
            mViewModel.getLiveData(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor).setValue(scale);
        }
    }

    public void onObjectSelected(int type, int color, Rect rect) {
        ZmBaseAnnoCloudView view = mViewRef.get();
        if (view != null) {
            view.showMenuBar(type, color, rect);
        }
    }

    /**
     * A page was exported. The engine exports the pages in their order, so with the last page in,
     * the snapshots are saved to the album.
     */
    public void onExportSingleDone(long pageId, Bitmap bitmap, boolean result) {
        ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
        if (mgr == null || !result || bitmap == null) {
            return;
        }
        AnnoSnapDataInfo snapDataInfo = mgr.getAnnoSnapDataInfo();
        snapDataInfo.putSnapShot(pageId, bitmap);
        java.util.List<AnnoNewPageInfo> pages = mgr.getCloudWhiteboardPageMgr().getLocalPages();
        if (!pages.isEmpty() && pages.get(pages.size() - 1).getPageId() == pageId) {
            ZmAnnotateGlobalInst.getInstance().savePageSnapShotsToAlbum(snapDataInfo);
        }
    }
}

// Stand-in for the native annotation engine's manager of one whiteboard session. It exists while a
// whiteboard view is connected (start ... release), holds the engine's UI controller and data
// manager, the app modules that live as long as the session (page manager, export snapshots) and
// the view model and listener the view gave it, which its callbacks reach.
package com.belrozo.annotate;

import com.belrozo.annotate.data.AnnoSnapDataInfo;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public class ZmAnnotationMgr {

    /** A part of the session that frees what it holds when the session ends. */
    public interface IAnnoModule {
        void release();
    }

    private static ZmAnnotationMgr sInstance;

    private final AnnoUIControllerMgr mAnnoUIControllerMgr = new AnnoUIControllerMgr(this);
    private final AnnoDataMgr mAnnoDataMgr = new AnnoDataMgr();
    private final AnnoSnapDataInfo mAnnoSnapDataInfo = new AnnoSnapDataInfo();
    private final ZmCloudWhiteboardPageMgr mPageMgr = new ZmCloudWhiteboardPageMgr();
    private final ZmAnnoViewModel mViewModel;
    private final ZmAnnoListener mAnnoListener;

    private ZmAnnotationMgr(ZmAnnoViewModel viewModel, ZmAnnoListener listener) {
        mViewModel = viewModel;
        mAnnoListener = listener;
    }

    /** The session now, or null when no whiteboard view is connected. */
    public static ZmAnnotationMgr getInstance() {
        return sInstance;
    }

    /** Starts a session for a connected view; an open session is ended first. */
    public static ZmAnnotationMgr start(ZmAnnoViewModel viewModel, ZmAnnoListener listener) {
        release();
        sInstance = new ZmAnnotationMgr(viewModel, listener);
        return sInstance;
    }

    /** Ends the session and frees its modules. */
    public static void release() {
        ZmAnnotationMgr mgr = sInstance;
        sInstance = null;
        if (mgr != null) {
            mgr.mAnnoSnapDataInfo.release();
            mgr.mPageMgr.release();
        }
    }

    public AnnoUIControllerMgr getAnnoUIControllerMgr() { return mAnnoUIControllerMgr; }
    public AnnoDataMgr getAnnoDataMgr() { return mAnnoDataMgr; }
    public AnnoSnapDataInfo getAnnoSnapDataInfo() { return mAnnoSnapDataInfo; }
    public ZmCloudWhiteboardPageMgr getCloudWhiteboardPageMgr() { return mPageMgr; }
    public ZmAnnoViewModel getAnnoViewModel() { return mViewModel; }
    public ZmAnnoListener getZmAnnoListener() { return mAnnoListener; }
}

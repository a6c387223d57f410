package com.belrozo.annotate;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Pair;

import com.belrozo.annotate.data.AnnoSnapDataInfo;
import com.belrozo.annotate.event.AsyncRespondDASUserListEvent;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.ZmWhiteboardContactUser;
import com.belrozo.annotate.newannoview.ZmBaseAnnoCloudView;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Takes the annotation engine's callbacks for a whiteboard view: a new scale, showing or hiding the
 * scale bar, a selected object, each exported page, the document's loading, title and users, and
 * the answers to sharing requests.
 */
public class ZmAnnoListener {
    /**
     * This is weak, so a callback after the view is gone does nothing instead of keeping the view
     * alive.
     */
    private final WeakReference<ZmBaseAnnoCloudView> mViewRef;
    /**
     * This may be null when the view was not in a FragmentActivity; every update is then dropped.
     */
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

    /** The scale bar is to be shown or hidden. */
    public void onShowHideScale(boolean show) {
        post(ZmAnnoLiveDataType.AnnoNewShowHideScale, show);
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
        // A failed export or a missing bitmap is dropped. That page then has no snapshot, and if
        // it was the last page nothing is saved.
        if (mgr == null || !result || bitmap == null) {
            return;
        }
        AnnoSnapDataInfo snapDataInfo = mgr.getAnnoSnapDataInfo();
        snapDataInfo.putSnapShot(pageId, bitmap);
        java.util.List<AnnoNewPageInfo> pages = mgr.getCloudWhiteboardPageMgr().getLocalPages();
        // The save starts only when this page is the last local page. An empty page list never
        // starts it.
        if (!pages.isEmpty() && pages.get(pages.size() - 1).getPageId() == pageId) {
            // Starting a save interrupts one that still runs, so a second export round replaces
            // the first.
            ZmAnnotateGlobalInst.getInstance().savePageSnapShotsToAlbum(snapDataInfo);
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so these callbacks have to arrive there.
     */
    @SuppressWarnings("unchecked")
    private void post(ZmAnnoLiveDataType type, Object value) {
        if (mViewModel != null) {
            mViewModel.getLiveData(type).setValue(value);
        }
    }

    public void onLoadBegin() {
        // null is the value here; observers react to the change itself.
        post(ZmAnnoLiveDataType.AnnoNewLoadBegin, null);
    }

    /** Loading ended with that result code, 0 when the document is shown. */
    public void onLoadEnd(int retCode) {
        post(ZmAnnoLiveDataType.AnnoNewLoadEnd, retCode);
    }

    public void onTitleChanged(String title) {
        post(ZmAnnoLiveDataType.AnnoNewUpdateTitle, title);
    }

    /** The collaborating user (myself on the document) or their privileges changed. */
    public void onCurrentUserUpdate() {
        post(ZmAnnoLiveDataType.AnnoNewCurrentUserUpdate, null);
    }

    /** The users on the document in the meeting. */
    public void onDCSUserListUpdate(List<AnnotationProtos.AnnoUserInfo> users) {
        if (mViewModel == null) {
            return;
        }
        // The list is stored before the flag is posted, so observers find it in the view model.
        // The flag carries no data.
        mViewModel.getAnnoUserData().setAnnoUserInfoList(users);
        post(ZmAnnoLiveDataType.AnnoNewUserDataListChanged, Boolean.TRUE);
    }

    /** A user's avatar was fetched to that path. */
    public void onUserAvatarDownloaded(String userId, String path) {
        // The path is stored before the change is posted, so observers reading getAvatarPath see
        // it. This also ends the user's pending fetch.
        ZmAnnotateGlobalInst.getInstance().setAvatarPath(userId, path);
        post(ZmAnnoLiveDataType.AnnoDcsAvatarChanged, Boolean.TRUE);
    }

    public void onRespondDASUserList(int requestID, int rspCode, List<AnnotationProtos.AnnoUserInfo> users, String accountName) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseDASUserList, new AsyncRespondDASUserListEvent(requestID, rspCode, users, accountName));
    }

    public void onRespondSharing(int requestID, int rspCode) {
        // requestID matches this answer to the request it was made for.
        post(ZmAnnoLiveDataType.AnnoNewOnResponseSharing, new Pair<>(requestID, rspCode));
    }

    public void onRespondChangingDASUserRole(int requestID, int rspCode) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseChangeDASUserRole, new Pair<>(requestID, rspCode));
    }

    public void onRespondDASUserRemove(int requestID, int rspCode) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseUserRemove, new Pair<>(requestID, rspCode));
    }

    public void onRespondShareLink(int requestID, int rspCode, String shareURL, int shareScope, int shareRole) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseSharingLink,
                new AsyncRespondShareLinkEvent(requestID, rspCode, shareURL, shareScope, shareRole));
    }

    /** The contacts a user query found. */
    public void onRespondQueryUsers(List<AnnotationProtos.AnnoContactInfo> contacts) {
        post(ZmAnnoLiveDataType.AnnoNewContactListChanged, ZmWhiteboardContactUser.convertList(contacts));
    }
}

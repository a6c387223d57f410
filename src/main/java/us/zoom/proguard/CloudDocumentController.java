package us.zoom.proguard;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.AnnoViewMgr;
import com.belrozo.annotate.ZmAnnoListener;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.newannoview.ZmOpenWhiteboardBanDialog;
import com.belrozo.annotate.newannoview.ZmOpenWhiteboardFailDialog;
import com.belrozo.annotate.share.ZmWhiteboardShareHelper;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;
import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfActiveSourceModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

/**
 * Joins the engine's cloud documents (whiteboards) and the conference UI: it turns the engine's
 * document events into conference UI commands, connects a whiteboard view to an annotation session,
 * and passes the UI's requests on to the engine.
 */
public class CloudDocumentController {
    /** Document status events: opening, reopening or sharing failed; opening is not allowed. */
    public static final int DOC_STATUS_OPEN_FAILED = 2;
    public static final int DOC_STATUS_REOPEN_FAILED = 4;
    public static final int DOC_STATUS_SHARE_FAILED = 6;
    public static final int DOC_STATUS_OPEN_BANNED = 7;

    /**
     * Static, so the flag outlives any one screen; it stays set until set to false.
     */
    private static boolean sCancelShareState = false;

    /**
     * One listener for the whole process; each engine event becomes a UI command for whichever
     * handlers registered its type.
     */
    private static final CmmCloudDocumentMgr.Listener sEngineListener = new CmmCloudDocumentMgr.Listener() {
        @Override
        public void onActiveSourceChanged(String docId) {
            ConfUISessionRegistry.sendUICommand(new ConfUICommand<>(ZmConfUICmdType.CLOUD_DOCUMENT_ON_ACTIVE_SOURCE_CHANGED,
                    new ConfActiveSourceModule.ActiveSourceInfo(docId)));
        }

        @Override
        public void onDocStatusChanged(String docId, int eventType) {
            ConfUISessionRegistry.sendUICommand(new ConfUICommand<>(ZmConfUICmdType.DASHBOARD_UPDATE_DOC_STATUS,
                    new Pair<>(docId, eventType)));
        }
    };

    /**
     * The result may be null; every caller checks before using it.
     */
    private static CmmCloudDocumentMgr getMgr() {
        return ConfInstManager.getInstance().getDefaultConfContext().getCloudDocumentMgr();
    }

    /** A document view is shown: the engine's document events reach the UI from now on. */
    public static void onAttachView() {
        CmmCloudDocumentMgr mgr = getMgr();
        if (mgr != null) {
            // Without a manager no events reach the UI; a later attach tries again.
            mgr.setListener(sEngineListener);
        }
    }

    /** The document shared now, or null. */
    public static String getCurrentDocId() {
        CmmCloudDocumentMgr mgr = getMgr();
        return mgr == null ? null : mgr.getCurrentDocId();
    }

    public static void onDocumentUIHidden() {
        setViewActive(false);
    }

    /** After the document view followed a new active source, the toolbar is checked again. */
    public static void onActiveSourceChanged() {
        refreshToolbar();
    }

    public static void onResume() {
        setViewActive(true);
    }

    public static void onPause() {
        setViewActive(false);
    }

    private static void setViewActive(boolean active) {
        CmmCloudDocumentMgr mgr = getMgr();
        if (mgr != null) {
            mgr.setViewActive(active);
        }
    }


    /** Shows the dialog an opening, reopening or sharing failure or a refused opening asks for. */
    public static void onDocumentStatusChanged(Activity activity, String docId, Integer eventType) {
        // Dialog fragments need a FragmentActivity; any other activity, or a null type, shows
        // nothing.
        if (!(activity instanceof FragmentActivity) || eventType == null) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // Unboxed only after the null check.
        int type = eventType;
        if (type == DOC_STATUS_OPEN_FAILED || type == DOC_STATUS_REOPEN_FAILED || type == DOC_STATUS_SHARE_FAILED) {
            CmmCloudDocumentMgr mgr = getMgr();
            // With no manager, the fail dialog is told myself does not share.
            ZmOpenWhiteboardFailDialog.showDialog(fragmentActivity, docId, type, mgr != null && mgr.isShareByMyself());
        } else if (type == DOC_STATUS_OPEN_BANNED) {
            ZmOpenWhiteboardBanDialog.showDialog(fragmentActivity);
        }
    }

    public static int getLastError() {
        CmmCloudDocumentMgr mgr = getMgr();
        // 0 when there is no manager.
        return mgr == null ? 0 : mgr.getLastError();
    }

    public static boolean isCloudDocAvailable() {
        CmmCloudDocumentMgr mgr = getMgr();
        return mgr != null && mgr.isCloudDocAvailable();
    }

    public static void openWhiteboard(String docId, int privilege, boolean isHost) {
        CmmCloudDocumentMgr mgr = getMgr();
        if (mgr != null) {
            mgr.openWhiteboard(docId, privilege, isHost);
        }
    }

    public static void reopenWhiteboard(String docId, int privilege, boolean isHost) {
        CmmCloudDocumentMgr mgr = getMgr();
        if (mgr != null) {
            mgr.reopenWhiteboard(docId, privilege, isHost);
        }
    }

    public static void retryShareWhiteboard() {
        CmmCloudDocumentMgr mgr = getMgr();
        if (mgr != null) {
            mgr.retryShareWhiteboard();
        }
    }

    /** Set while myself cancels sharing a whiteboard. */
    public static void setCancelShareState(boolean cancel) {
        sCancelShareState = cancel;
    }

    public static boolean isCancelShareState() {
        return sCancelShareState;
    }

    /**
     * Connects a whiteboard view to an annotation session on the shared document, drawn in that
     * window; false when no document is shared.
     */
    public static boolean attachAnnoView(AnnoViewMgr viewMgr, ZmAnnoViewModel viewModel, ZmAnnoListener listener,
                                         int left, int top, int width, int height) {
        CmmCloudDocumentMgr mgr = getMgr();
        // An empty id is treated like no document: there is nothing to annotate.
        if (mgr == null || mgr.getCurrentDocId() == null || mgr.getCurrentDocId().isEmpty()) {
            return false;
        }
        // The engine gets the drawing window before annotation starts on it.
        mgr.setDisplayWnd(left, top, width, height);
        ZmAnnotationMgr.start(viewModel, listener).getAnnoDataMgr().setIsPresenter(mgr.isShareByMyself());
        return true;
    }

    /** Whether myself shares the document, which pauses my video while it is shown. */
    public static boolean isShareByMyself() {
        CmmCloudDocumentMgr mgr = getMgr();
        return mgr != null && mgr.isShareByMyself();
    }

    /** Asks the conference screen to check its toolbar against the shown document. */
    public static void refreshToolbar() {
        ConfUISessionRegistry.sendUICommand(new ConfUICommand<>(ZmConfUICmdType.CLOUD_DOCUMENT_REFRESH_TOOLBAR, null));
    }

    /** Ends the annotation session. */
    public static void stopAnnotation() {
        // Same release as detachAnnoView; either call ends the session.
        ZmAnnotationMgr.release();
    }

    /** Hides the document view. */
    public static void hideDocumentUI() {
        ConfUISessionRegistry.sendUICommand(new ConfUICommand<>(ZmConfUICmdType.CLOUD_DOCUMENT_UI_CHANGED, Boolean.FALSE));
    }

    /** The whiteboard view left the screen: its annotation session ends. */
    public static void detachAnnoView() {
        ZmAnnotationMgr.release();
    }

    /** Closes the whiteboard dialogs of the activity. */
    public static void dismissDialogs(FragmentActivity activity) {
        // Fail, ban and share dialogs are closed together, so none stays over the activity.
        ZmOpenWhiteboardFailDialog.dismissDialog(activity);
        ZmOpenWhiteboardBanDialog.dismissDialog(activity);
        ZmWhiteboardShareHelper.hideAllShareDialog(activity);
    }

    /**
     * Sharing whiteboards is allowed or not any more: a whiteboard myself shares while cloud
     * documents are not available is stopped and its view hidden.
     */
    public static void checkWhiteboardPermission(FragmentActivity activity, boolean fromPermissionChange) {
        CmmCloudDocumentMgr mgr = getMgr();
        if (mgr != null && mgr.isShareByMyself() && !mgr.isCloudDocAvailable()) {
            mgr.stopDocument();
            hideDocumentUI();
        }
    }
}

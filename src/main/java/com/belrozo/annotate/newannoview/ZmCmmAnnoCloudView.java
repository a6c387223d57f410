/*
 * Shared attach and detach logic for cloud document annotation views. On attach it wraps the
 * layout's input and content views in a new AnnoViewMgr. It then connects that manager, the view
 * model and the listener to CloudDocumentController over the whole display. A successful
 * connection pauses video when the user shares the document themselves and refreshes the toolbar.
 * A failed one stops annotation and hides the document UI. Detach undoes a recorded video pause,
 * detaches the view and dismisses open dialogs. Subclasses supply the layout and the pause and
 * restore steps.
 */
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.AnnoContentView;
import com.belrozo.annotate.AnnoInputView;
import com.belrozo.annotate.AnnoViewMgr;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.conference.module.ConfActiveSourceModule;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.CloudDocumentController;
import us.zoom.videomeetings.R;

public abstract class ZmCmmAnnoCloudView extends ZmBaseAnnoCloudView {
    private static final String TAG = "ZmCmmAnnoCloudView";

    public ZmCmmAnnoCloudView(Context context) {
        super(context);
    }

    public ZmCmmAnnoCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmCmmAnnoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ZMLog.d(TAG, "showCloudDocumentUI");
        AnnoContentView contentView = findViewById(R.id.annoContentView);
        AnnoInputView inputView = findViewById(R.id.annoInputView);
        // Both views must exist in the inflated layout under these ids. A new manager is built on
        // every attach.
        mAnnoViewMgr = new AnnoViewMgr(inputView, contentView);
        int width = ZmUIUtils.getDisplayWidth(VideoBoxApplication.getNonNullInstance());
        int height = ZmUIUtils.getDisplayHeight(VideoBoxApplication.getNonNullInstance());
        // The annotation area starts at 0,0 and spans the full display, for example 1080 by 2340.
        boolean connect = CloudDocumentController.attachAnnoView(mAnnoViewMgr, mViewModel, mAnnoListener, 0, 0, width, height);

        if (connect) {
            if (CloudDocumentController.isShareByMyself()) {
                checkVideoState();
            }
            CloudDocumentController.refreshToolbar();
        } else {
            // On a failed connection the local manager is stopped first, then annotation stops and
            // the document UI is hidden.
            mAnnoViewMgr.onAnnoStop();
            CloudDocumentController.stopAnnotation();
            CloudDocumentController.hideDocumentUI();
        }
    }

    protected abstract void checkVideoState();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The mark is cleared before restoring, so a later detach does not restore a second time.
        if (ConfActiveSourceModule.getInstance().isVideoPausedByCloudDocument()) {
            // 恢复视频
            ConfActiveSourceModule.getInstance().setVideoPausedByCloudDocument(false);
            restoreVideoState();
        }
        CloudDocumentController.detachAnnoView();
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        // Dialogs are dismissed only when the view can be traced to an activity.
        if (activity != null) {
            CloudDocumentController.dismissDialogs(activity);
        }
    }

    protected abstract void restoreVideoState();

    @Override
    protected void updateDisplayWindowSize(int width, int height) {
        // The new window size is passed to the cloud document manager and is dropped when there is
        // none.
        CmmCloudDocumentMgr cloudDocumentMgr = ConfInstManager.getInstance().getDefaultConfContext().getCloudDocumentMgr();
        if (cloudDocumentMgr != null) {
            cloudDocumentMgr.setDisplayWnd(0, 0, width, height);
        }
    }
}

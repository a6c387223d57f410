/*
 * Hosts the cloud document panel inside a frame. While attached to a window, it registers a
 * weak-reference handler for four conference UI command types, and the handler passes each
 * matching command to a sink method. Each sink method queues an event action on the owning
 * activity's event task manager. When the action runs, it looks up the panel by its layout id in
 * that activity, so the work lands on whichever panel the activity holds at that moment. The
 * handlers then show or hide a single annotation child view, refresh the toolbar, or pass document
 * status and resume or pause on to the document controller.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import com.belrozo.annotate.newannoview.ZmAnnoCloudView;
import com.belrozo.annotate.newannoview.ZmBaseAnnoCloudView;
import com.belrozo.annotate.newannoview.ZmCmmAnnoCloudView;
import com.belrozo.annotate.newannoview.ZmNewAnnoCloudView;
import us.zoom.proguard.ConfActivity;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.WeakConfUIExternalHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.ConfActiveSourceModule.ActiveSourceInfo;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.util.RenderViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.ConfUISessionRegistry;
import us.zoom.proguard.CloudDocumentController;
import us.zoom.videomeetings.R;

public class ZmCloudDocumentView extends FrameLayout {
    private static final String TAG = "ZmCloudDocumentView";
    /**
     * Kept across detach, so a later attach rebinds it with setTarget instead of creating a new
     * handler; it stays null until the first attach outside edit mode.
     */
    private MyWeakConfUIExternalHandler mWeakConfUIExternalHandler;
    /**
     * The only child while the document UI is shown and null while it is hidden; its presence
     * gates the forwarding of onResume and onPause.
     */
    private ZmCmmAnnoCloudView mAnnoCloudView;

    /**
     * Static and shared by every instance; the same set is passed both when the handler is
     * registered and when it is removed, so the two calls cover the same command types.
     */
    private static final HashSet<ZmConfUICmdType> mMonitorConfUICmdTypes = new HashSet<>();
    static {
        mMonitorConfUICmdTypes.add(ZmConfUICmdType.CLOUD_DOCUMENT_UI_CHANGED);
        mMonitorConfUICmdTypes.add(ZmConfUICmdType.CLOUD_DOCUMENT_REFRESH_TOOLBAR);
        mMonitorConfUICmdTypes.add(ZmConfUICmdType.CLOUD_DOCUMENT_ON_ACTIVE_SOURCE_CHANGED);
        mMonitorConfUICmdTypes.add(ZmConfUICmdType.DASHBOARD_UPDATE_DOC_STATUS);
    }

    public ZmCloudDocumentView(Context context) {
        super(context);
    }
    public ZmCloudDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmCloudDocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        ZMLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Nothing is registered in the layout editor preview, and detach skips removal in the same
        // case.
        if (isInEditMode()) {
            return;
        }

        // After a detach, the existing handler's weak reference is pointed back at this view
        // before it is registered again.
        if (mWeakConfUIExternalHandler == null) {
            mWeakConfUIExternalHandler = new MyWeakConfUIExternalHandler(this);
        } else {
            mWeakConfUIExternalHandler.setTarget(this);
        }
        ConfUISessionRegistry.addConfUIHandler(this, ZmUISessionType.View, mWeakConfUIExternalHandler,
                mMonitorConfUICmdTypes);
        CloudDocumentController.onAttachView();
    }

    @Override
    protected void onDetachedFromWindow() {
        ZMLog.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }

        // Removal only happens if an attach created a handler, and it uses the same command set as
        // registration.
        if (mWeakConfUIExternalHandler != null) {
            ConfUISessionRegistry.removeConfUIHandler(this, ZmUISessionType.View, mWeakConfUIExternalHandler,
                    mMonitorConfUICmdTypes, true);
        }
    }

    /**
     * The choice depends on whether the controller has a current document id. With none (null or
     * empty), the panel is hidden and the controller is told. With one, the panel is shown if no
     * annotation manager instance exists yet; otherwise the existing manager is marked as
     * presenter. The controller's active-source callback runs in every case, after that choice.
     */
    private void onActiveSourceChanged(ActiveSourceInfo data) {
        ZMLog.d(TAG, "onActiveSourceChanged data: " + data);
        if (ZmStringUtils.isEmptyOrNull(CloudDocumentController.getCurrentDocId())) {
            hideCloudDocumentUI();
            CloudDocumentController.onDocumentUIHidden();
        } else {
            ZmAnnotationMgr zmAnnotationMgr = ZmAnnotationMgr.getInstance();
            if (zmAnnotationMgr == null) {
                onCloudDocumentUIChange(true);
            } else {
                zmAnnotationMgr.getAnnoDataMgr().setIsPresenter(true);
            }
        }
        CloudDocumentController.onActiveSourceChanged();
    }

    /**
     * Acts only when the context is a ConfActivity; any other context leaves the toolbar
     * untouched. The toolbar is refreshed first, and then its hide is scheduled with zero delay.
     */
    private void checkToolbar() {
        ZMLog.d(TAG, "checkToolbar");
        Context ctx = getContext();
        if (ctx instanceof ConfActivity) {
            ConfActivity confActivity = (ConfActivity) ctx;
            confActivity.refreshToolbar();
            confActivity.hideToolbarDelayed(0L);
        }
    }

    /**
     * Forwarded only while the annotation child exists, so a resume before the document UI is
     * shown does nothing; showCloudDocumentUI calls this itself once it creates the child in an
     * active activity.
     */
    public void onResume() {
        if (this.mAnnoCloudView != null) {
            CloudDocumentController.onResume();
        }
    }

    public void onPause() {
        if (this.mAnnoCloudView != null) {
            CloudDocumentController.onPause();
        }
    }

    /**
     * true shows the panel; false hides it and tears down the child.
     */
    private void onCloudDocumentUIChange(boolean data) {
        ZMLog.d(TAG, "onCloudDocumentUIChange data: " + data);
        if (data) {
            showCloudDocumentUI();
        } else {
            hideCloudDocumentUI();
        }
    }

    /**
     * The activity is resolved from this view at call time and handed to the controller together
     * with the unchanged file id and event type.
     */
    private void onNotifyDocumentStatusChanged(String docFileId, Integer eventType) {
        ZMLog.d(TAG, "onNotifyDocumentStatusChanged mAnnoCloudView: " + mAnnoCloudView);
        CloudDocumentController.onDocumentStatusChanged(ZmUIUtils.getActivityFromView(this), docFileId, eventType);
    }

    /**
     * The child is created only once; while it exists, later calls just make the panel visible and
     * request layout again. A null context hides the panel without creating anything.
     */
    private void showCloudDocumentUI() {
        ZMLog.d(TAG, "showCloudDocumentUI");
        if (mAnnoCloudView == null) {
            Context context = getContext();
            if (context == null) {
                setVisibility(GONE);
                return;
            }
            // Over a share, the new view pauses the share (and my video with it) for the document;
            // otherwise the old view mutes my video.
            mAnnoCloudView = ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0
                    ? new ZmNewAnnoCloudView(context) : new ZmAnnoCloudView(context);
            // Clearing first keeps the created view as the only child, sized to fill the panel.
            removeAllViews();
            addView(mAnnoCloudView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Shown on a screen that is already resumed, the engine's view is active at once.
            ZMActivity activity = RenderViewUtils.getZMActivity(this);
            if (activity != null && activity.isActive()) {
                onResume();
            }
        }
        setVisibility(VISIBLE);
        requestLayout();
    }

    /**
     * With no child present, only the clearing and the switch to GONE apply. onAnnoStop is called
     * on the child while it is still attached, before the reference is cleared and the child is
     * removed.
     */
    private void hideCloudDocumentUI() {
        ZMLog.d(TAG, "hideCloudDocumentUI");
        ZmBaseAnnoCloudView annoCloudView = this.mAnnoCloudView;
        if (annoCloudView != null) {
            annoCloudView.onAnnoStop();
        }
        mAnnoCloudView = null;
        removeAllViews();
        setVisibility(GONE);
    }

    /**
     * The panel is reached only through a weak reference held by the base handler, so commands are
     * ignored once that reference or its view is gone.
     */
    private static class MyWeakConfUIExternalHandler extends WeakConfUIExternalHandler<ZmCloudDocumentView> {
        public MyWeakConfUIExternalHandler(ZmCloudDocumentView target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(ConfUICommand<T> cmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());

            // Returns false, leaving the command unhandled, when the reference, the view or its
            // context is missing.
            WeakReference<ZmCloudDocumentView> ref = mRef;
            if (ref == null) {
                return false;
            }

            ZmCloudDocumentView target = ref.get();
            if (target == null) {
                return false;
            }

            if (target.getContext() == null) {
                return false;
            }

            // Returns true only for the four monitored types, and for three of them only when the
            // data has the expected runtime type: a Boolean for a UI change, an ActiveSourceInfo
            // for a source change, or a Pair for document status. The toolbar refresh ignores its
            // data. For example, a UI change that carries a String returns false.
            ZmConfUICmdType type = cmd.getCmdKey().getType();
            T data = cmd.getData();
            if (type == ZmConfUICmdType.CLOUD_DOCUMENT_UI_CHANGED) {
                if (data instanceof Boolean) {
                    target.sinkCloudDocumentUIChange(((Boolean) data).booleanValue());
                    return true;
                }
            } else if (type == ZmConfUICmdType.CLOUD_DOCUMENT_ON_ACTIVE_SOURCE_CHANGED) {
                if (data instanceof ActiveSourceInfo) {
                    target.sinkActiveSourceChanged((ActiveSourceInfo) data);
                    return true;
                }
            } else if (type == ZmConfUICmdType.DASHBOARD_UPDATE_DOC_STATUS) {
                if (data instanceof Pair) {
                    // Only the Pair type is checked at runtime; its elements are passed on as the
                    // String file id and the Integer event type.
                    Pair<String, Integer> pair = (Pair<String, Integer>) data;
                    target.sinkNotifyDocumentStatusChanged(pair.first, pair.second);
                    return true;
                }
            } else if (type == ZmConfUICmdType.CLOUD_DOCUMENT_REFRESH_TOOLBAR) {
                target.sinkCloudDocumentCheckToolbar();
                return true;
            }
            return false;
        }
    }

    /**
     * Does nothing if this view is not inside a ZMActivity. Otherwise the change is deferred as an
     * event action, and the captured flag is applied to the panelCloudDocument view found in that
     * activity when the action runs; the action is skipped if no such view exists then.
     */
    private void sinkCloudDocumentUIChange(boolean isShow) {
        ZMLog.i(TAG, "sinkAllowWebinarReactionStatusChanged");
        ZMActivity activity = RenderViewUtils.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().pushLater(
                "sinkCloudDocumentUIChange", new EventAction("sinkCloudDocumentUIChange") {
                    @Override
                    public void run(IUIElement iUIElement) {
                        if (iUIElement instanceof ZMActivity) {
                            ZmCloudDocumentView zmCloudDocumentView =
                                    ((ZMActivity) iUIElement).findViewById(R.id.panelCloudDocument);
                            if (zmCloudDocumentView != null) {
                                zmCloudDocumentView.onCloudDocumentUIChange(isShow);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same deferral as the UI change: the source info is captured now and delivered later
     * to the activity's panelCloudDocument view.
     */
    private void sinkActiveSourceChanged(ActiveSourceInfo activeSourceInfo) {
        ZMLog.i(TAG, "sinkActiveSourceChanged");
        ZMActivity activity = RenderViewUtils.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().pushLater(
                "sinkCloudDocumentActiveSourceChanged", new EventAction("sinkCloudDocumentActiveSourceChanged") {
                    @Override
                    public void run(IUIElement iUIElement) {
                        if (iUIElement instanceof ZMActivity) {
                            ZmCloudDocumentView zmCloudDocumentView =
                                    ((ZMActivity) iUIElement).findViewById(R.id.panelCloudDocument);
                            if (zmCloudDocumentView != null) {
                                zmCloudDocumentView.onActiveSourceChanged(activeSourceInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Defers the file id and event type the same way, capturing both as passed, null values
     * included.
     */
    private void sinkNotifyDocumentStatusChanged(String docFileId, Integer eventType) {
        ZMLog.i(TAG, "sinkNotifyDocumentStatusChanged");
        ZMActivity activity = RenderViewUtils.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().pushLater(
                "sinkNotifyDocumentStatusChanged", new EventAction("sinkNotifyDocumentStatusChanged") {
                    @Override
                    public void run(IUIElement iUIElement) {
                        if (iUIElement instanceof ZMActivity) {
                            ZmCloudDocumentView zmCloudDocumentView =
                                    ((ZMActivity) iUIElement).findViewById(R.id.panelCloudDocument);
                            if (zmCloudDocumentView != null) {
                                zmCloudDocumentView.onNotifyDocumentStatusChanged(docFileId, eventType);
                            }
                        }
                    }
                });
    }

    /**
     * Defers a toolbar check that carries no data; it only has an effect when the activity is a
     * ConfActivity.
     */
    private void sinkCloudDocumentCheckToolbar() {
        ZMLog.i(TAG, "sinkCloudDocumentCheckToolbar");
        ZMActivity activity = RenderViewUtils.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().pushLater(
                "sinkCloudDocumentCheckToolbar", new EventAction("sinkCloudDocumentCheckToolbar") {
                    @Override
                    public void run(IUIElement iUIElement) {
                        if (iUIElement instanceof ZMActivity) {
                            ZmCloudDocumentView zmCloudDocumentView =
                                    ((ZMActivity) iUIElement).findViewById(R.id.panelCloudDocument);
                            if (zmCloudDocumentView != null) {
                                zmCloudDocumentView.checkToolbar();
                            }
                        }
                    }
                });
    }
}

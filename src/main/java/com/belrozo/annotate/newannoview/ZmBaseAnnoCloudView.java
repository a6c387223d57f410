/*
 * Frames a whiteboard: a subclass supplies the layout through getView, and the constructor adds
 * it, looks up the activity's shared whiteboard view model and builds the engine listener around
 * this view. The listener calls showMenuBar when an object is selected, which replaces any open
 * menu bar with one for the object's type; onAnnoStop and each new selection close the current bar
 * first, so at most one is open at a time.
 */
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoViewMgr;
import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.ZmAnnoListener;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.menubar.BaseMenuBar;
import com.belrozo.annotate.popup.menubar.ConnectorMenuBar;
import com.belrozo.annotate.popup.menubar.MultiMenuBar;
import com.belrozo.annotate.popup.menubar.NoteMenuBar;
import com.belrozo.annotate.popup.menubar.ScribbleMenuBar;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * A whiteboard view: its layout, the whiteboard view model of its activity, the listener of the
 * annotation engine's callbacks, and the menu bar of the selected object.
 */
public abstract class ZmBaseAnnoCloudView extends FrameLayout {
    protected AnnoViewMgr mAnnoViewMgr;
    protected ZmAnnoViewModel mViewModel;
    protected ZmAnnoListener mAnnoListener;
    private final NoteConfigSaver mNoteConfigSaver = new NoteConfigSaver();
    private BaseMenuBar mMenuBar;

    public ZmBaseAnnoCloudView(Context context) {
        this(context, null);
    }

    public ZmBaseAnnoCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZmBaseAnnoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getView runs inside this constructor, before a subclass's own fields are set, so it must
        // not rely on them.
        addView(getView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        // Outside a FragmentActivity the view model stays null; the listener is still built and
        // then skips its updates.
        if (activity != null) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
        // The listener holds this view only weakly, so it does not keep a detached view alive.
        mAnnoListener = new ZmAnnoListener(this, mViewModel);
    }

    public abstract void setPipMode(boolean bPipMode);

    protected abstract View getView(Context context);

    /** The window the engine draws the document in changed to that size. */
    protected abstract void updateDisplayWindowSize(int width, int height);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every layout size change is passed on, so the engine's display window follows the view.
        updateDisplayWindowSize(w, h);
    }

    /** The annotation session stops: no more drawing, and the menu bar closes. */
    public void onAnnoStop() {
        dismissMenuBar();
        if (mAnnoViewMgr != null) {
            mAnnoViewMgr.onAnnoStop();
        }
    }

    /** Shows the menu bar of the selected object's type above the object, with its colour. */
    public void showMenuBar(int type, int color, Rect rect) {
        dismissMenuBar();
        Context context = getContext();
        BaseMenuBar menuBar;
        if (type == AnnoUIControllerMgr.OBJ_SCRIBBLE) {
            menuBar = new ScribbleMenuBar(context);
        } else if (type == AnnoUIControllerMgr.OBJ_CONNECTOR) {
            menuBar = new ConnectorMenuBar(context);
        } else if (type == AnnoUIControllerMgr.OBJ_MULTI) {
            menuBar = new MultiMenuBar(context);
        } else if (type == AnnoUIControllerMgr.OBJ_NOTE) {
            // Every note bar shares this view's NoteConfigSaver, so the note style picked on one
            // bar is what the next note bar sees.
            NoteMenuBar noteMenuBar = new NoteMenuBar(context, mNoteConfigSaver);
            noteMenuBar.initObserver();
            menuBar = noteMenuBar;
        } else {
            // An unknown type leaves no bar open, since the earlier one was already closed.
            return;
        }
        menuBar.setShowColor(color);
        // The bar's callback asks the engine to delete the selected object.
        menuBar.setListener(() -> {
            ZmAnnotationMgr mgr = ZmAnnotationMgr.getInstance();
            if (mgr != null) {
                mgr.getAnnoUIControllerMgr().deleteSelected();
            }
        });
        mMenuBar = menuBar;
        FragmentActivity activity = ZmUIUtils.getActivityFromView(this);
        // The selection rect is copied so that the activity offset does not alter the caller's
        // rect.
        Rect anchorRect = new Rect(rect);
        if (activity != null) {
            PopupShowUtils.offsetMenubarRect(activity, anchorRect);
        }
        PopupShowUtils.showTopPopup(menuBar, this, anchorRect);
    }

    /** The menu bar shown now, or null. */
    public BaseMenuBar getMenuBar() {
        return mMenuBar;
    }

    private void dismissMenuBar() {
        // A note bar's observers are removed before it goes, as initObserver attached them when it
        // was built.
        if (mMenuBar instanceof NoteMenuBar) {
            ((NoteMenuBar) mMenuBar).removeAllObserver();
        }
        if (mMenuBar != null) {
            mMenuBar.dismiss();
        }
        mMenuBar = null;
    }
}

package com.belrozo.annotate;

/**
 * The views of one whiteboard session: the page the engine draws and the input over it.
 */
public class AnnoViewMgr {
    private final AnnoInputView mInputView;
    private final AnnoContentView mContentView;

    public AnnoViewMgr(AnnoInputView inputView, AnnoContentView contentView) {
        mInputView = inputView;
        mContentView = contentView;
    }

    /** The session stopped: the input view takes no more drawing. */
    public void onAnnoStop() {
        // The input view may be null as passed in, so its use is guarded.
        if (mInputView != null) {
            mInputView.setEnabled(false);
        }
    }
}

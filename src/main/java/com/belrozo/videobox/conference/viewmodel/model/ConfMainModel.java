package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

/**
 * The conference screen's own state: where its toasts go, and the share state it resets when a
 * share starts.
 */
public class ConfMainModel extends BaseConfModel {
    private final ToastPosition mToastPosition = new ToastPosition();

    public ConfMainModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfMainModel";
    }

    public ToastPosition getToastPosition() {
        return mToastPosition;
    }

    /** A new share started: a paused share is no longer paused. */
    public void resetShareState() {
        ShareViewModel shareViewModel = (ShareViewModel) confViewModel.getModel(ShareViewModel.class.getName());
        if (shareViewModel != null) {
            shareViewModel.setSharePaused(false);
        }
    }

    /** The vertical offset of the screen's toasts. */
    public static class ToastPosition {
        private int mYOffset;

        public int getYOffset() {
            return mYOffset;
        }
    }
}

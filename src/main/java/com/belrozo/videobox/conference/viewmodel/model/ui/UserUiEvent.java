package com.belrozo.videobox.conference.viewmodel.model.ui;

import com.belrozo.videobox.conference.model.data.ZmConfViewMode;

/**
 * A change of the screen asked for by a user event: a view to switch to (or null), and whether
 * the toolbar is reset.
 */
public class UserUiEvent {
    private final ZmConfViewMode mViewMode;
    private final boolean mResetToolbar;

    public UserUiEvent(ZmConfViewMode viewMode, boolean resetToolbar) {
        mViewMode = viewMode;
        mResetToolbar = resetToolbar;
    }

    public ZmConfViewMode getViewMode() {
        return mViewMode;
    }

    public boolean isResetToolbar() {
        return mResetToolbar;
    }
}

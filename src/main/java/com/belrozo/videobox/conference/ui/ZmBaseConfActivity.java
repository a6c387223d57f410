package com.belrozo.videobox.conference.ui;

import us.zoom.proguard.ConfActivity;

/**
 * Base of the conference screen: the back key leaves the meeting through onClickLeave.
 */
public abstract class ZmBaseConfActivity extends ConfActivity {

    /** Closes the screens opened from the meeting, when the meeting asks for it. */
    protected abstract void finishSubActivities();

    /** The user asks to leave the meeting. */
    protected abstract void onClickLeave();

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never just finishes the screen;
        // onClickLeave decides.
        onClickLeave();
    }
}

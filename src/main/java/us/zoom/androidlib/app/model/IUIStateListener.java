package us.zoom.androidlib.app.model;

import android.app.Activity;

/**
 * Told by ZmActivityLifecycleMgr when the UI settles in the foreground or the background.
 */
public interface IUIStateListener {

    /**
     * Gets the activity that is in front once the UI has settled.
     */
    void onUIMoveToForegroundInStable(Activity activity);

    /**
     * Called once the UI has settled in the background.
     */
    void onUIMoveToBackgroundInStable();
}

package us.zoom.androidlib.app;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventTaskManager;

/**
 * Base activity of the app. Work pushed to its event task manager runs while it is active
 * (resumed), or once it is resumed again.
 */
public class ZMActivity extends FragmentActivity implements IUIElement {

    /**
     * Set from outside through setHasActivityCreated; nothing in this class reads it.
     */
    private static boolean sHasActivityCreated = false;

    private final EventTaskManager mEventTaskManager = new EventTaskManager(this);
    private boolean mActive = false;

    public static void setHasActivityCreated(boolean created) {
        sHasActivityCreated = created;
    }

    /**
     * The last resumed activity, when it is a ZMActivity.
     */
    public static ZMActivity getFrontActivity() {
        // Returns null when no activity is on top, or when the top one is not a ZMActivity.
        Activity top = ZmActivityLifecycleMgr.getInstance().getTopActivity();
        return top instanceof ZMActivity ? (ZMActivity) top : null;
    }

    public boolean isActive() {
        // Stays false after onResume once the activity is finishing or destroyed, so callers skip
        // work on a closing screen.
        return mActive && !isFinishing() && !isDestroyed();
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return mEventTaskManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume so queued actions run on a fully resumed activity.
        mActive = true;
        mEventTaskManager.setActive(true);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so no queued action runs while the activity is pausing.
        mActive = false;
        mEventTaskManager.setActive(false);
        super.onPause();
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}

/*
 * Relays the lifecycle manager's stable foreground and background callbacks to its own listeners.
 * The single instance is made on the first getInstance call, and only then does it register with
 * the lifecycle manager, so no listener hears a change that came before that call.
 */
package com.belrozo.videobox.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.model.IUIStateListener;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

/**
 * Tells its listeners when the app comes on screen (activated) or leaves it (inactivated), as the
 * activity lifecycle manager reports it once the change is stable. Made on the main thread.
 */
public class AppActiveMonitor implements IUIStateListener {

    public interface IAppActiveListener {
        void onAppActivated();

        void onAppInactivated();
    }

    private static AppActiveMonitor sInstance;

    private final List<IAppActiveListener> mListeners = new ArrayList<>();

    /**
     * Synchronized so that two threads calling it first cannot each build an instance and register
     * with the lifecycle manager twice.
     */
    public static synchronized AppActiveMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new AppActiveMonitor();
        }
        return sInstance;
    }

    private AppActiveMonitor() {
        ZmActivityLifecycleMgr.getInstance().addUIStateListener(this);
    }

    public void addListener(IAppActiveListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IAppActiveListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onUIMoveToForegroundInStable(Activity activity) {
        // Iterates over a copy so that a listener may add or remove listeners from inside its
        // callback without a ConcurrentModificationException.
        for (IAppActiveListener listener : new ArrayList<>(mListeners)) {
            listener.onAppActivated();
        }
    }

    @Override
    public void onUIMoveToBackgroundInStable() {
        for (IAppActiveListener listener : new ArrayList<>(mListeners)) {
            listener.onAppInactivated();
        }
    }
}

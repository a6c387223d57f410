/*
 * ViewModel base that also serves as a ZmLifecycleObserver. Each lifecycle callback and onCleared
 * only writes a debug line under the tag the subclass returns, so subclasses override them to add
 * behaviour.
 */
package us.zoom.core.lifecycle.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.ZmLifecycleObserver;

public abstract class ZmBaseViewModel extends ViewModel implements ZmLifecycleObserver {

    protected abstract String getTag();


    @Override
    public void onCreate() {
        ZMLog.d(getTag(), "onCreate");
    }

    @Override
    public void onStart() {
        ZMLog.d(getTag(), "onStart");
    }

    @Override
    public void onResume() {
        ZMLog.d(getTag(), "onResume");
    }

    @Override
    public void onPause() {
        ZMLog.d(getTag(), "onPause");
    }

    @Override
    public void onStop() {
        ZMLog.d(getTag(), "onStop");
    }

    @Override
    public void onDestroy() {
        ZMLog.d(getTag(), "onDestroy");
    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        // owner must be non-null, as its class name is logged.
        ZMLog.d(getTag(), "onAny owner=%s event=%s", owner.getClass().getName(), event.name());
    }

    @Override
    protected void onCleared() {
        // ViewModel cleanup runs before the log line.
        super.onCleared();
        ZMLog.d(getTag(), "onCleared");
    }
}

/*
 * Gated LiveData whose lifecycle-bound observers must each consume pendingDispatch to receive
 * anything. A value set once therefore reaches at most one such observer, and registration alone
 * never delivers. These wrappers bypass unactivatedObservers and pendingObservers. A paused
 * instance leaves the flag raised, and hasPendingObservers reports that flag, so resuming replays
 * the value.
 */
package us.zoom.core.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

//只在有待分发的新值时才通知观察者
public class SingleDispatchLiveData<T> extends GatedMutableLiveData<T> {
    @Override
    public ForwardingObserver<T> observeWithGate(LifecycleOwner owner, final Observer<? super T> observer) {
        ForwardingObserver<T> wrapper = new ForwardingObserver<T>(observer) {
            @Override
            public void onChanged(T value) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }
                // Checked before the flag is consumed, so the pending value survives the pause.
                if (pausable && paused) {
                    return;
                }
                if (pendingDispatch.compareAndSet(true, false)) {
                } else {
                    return;
                }
                try {
                    delegate.onChanged(value);
                } catch (RuntimeException e) {
                    ZmExceptionDumpUtils.throwRuntimeException(e);
                }
            }
        };
        // forceNextDispatch is left as it was, although GatedMutableLiveData.observe resets it.
        boolean force = forceNextDispatch;
        super.observe(owner, wrapper);
        forceNextDispatch = force;
        return wrapper;
    }

    @Override
    protected boolean hasPendingObservers() {
        return pendingDispatch.get();
    }

    /**
     * Non-pausable and not paused, via the parent's default constructor.
     */
    public SingleDispatchLiveData() {

    }

    public SingleDispatchLiveData(boolean pausable, boolean isPaused) {
        super(pausable, isPaused);
    }

    public SingleDispatchLiveData(T value, boolean pausable, boolean isPaused) {
        super(value, pausable, isPaused);
    }
}

/*
 * MutableLiveData whose gated observers skip the value already held when they register and hear
 * only later changes. observeWithGate and observeForeverGated put the caller's observer in
 * unactivatedObservers and register a ForwardingObserver. setValue raises pendingDispatch and
 * empties that set, so the dispatch that follows passes every wrapper. While a delegate is still
 * unactivated, its wrapper delivers only by consuming pendingDispatch. A pausable instance also
 * drops deliveries while paused, remembers the skipped delegates and re-sets the current value on
 * resume; dispatch is expected on the main thread.
 */
package us.zoom.core.lifecycle;

import android.os.SystemClock;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class GatedMutableLiveData<T> extends MutableLiveData<T> {
    private static final String LOG_TAG = "ZmMutableLiveData";

    /**
     * Delegates registered through a gate that have not seen a setValue since; emptied by every
     * setValue, and per delegate by removeWrappedObserver.
     */
    protected HashSet<Observer<? super T>> unactivatedObservers = new HashSet<>();
    private HashSet<Observer<? super T>> pendingObservers = new HashSet<>();    //待恢复的
    /**
     * Raised by setValue when observers exist or forceNextDispatch is set; a gated observer
     * registered while it is still raised can receive that value once.
     */
    protected final AtomicBoolean pendingDispatch = new AtomicBoolean(false);
    /**
     * elapsedRealtime() of the last setValue, -1 until the first one.
     */
    private long lastValueTime = -1;

    protected boolean paused = false;             //是否暂停，如果暂停，则true
    /**
     * Lets setValue raise pendingDispatch with no observers, and any observe or observeForever
     * clears it. Example: setForceNextDispatch(true), setValue(v) with no observers, then
     * observeWithGate: the wrapper finds pendingDispatch true on activation and delivers v.
     */
    protected boolean forceNextDispatch = false;

    protected final boolean pausable;            //是否允许暂停

    public GatedMutableLiveData() {
        this(false, false);
    }

    public void setForceNextDispatch(boolean forceNextDispatch) {
        this.forceNextDispatch = forceNextDispatch;
    }

    public boolean isPausable() {
        return pausable;
    }

    @Override
    public boolean hasActiveObservers() {
        //如果允许暂停（不同寻常）
        if (pausable) {
            // A paused pausable instance reports no active observers, whatever LiveData itself
            // tracks.
            return !paused && super.hasActiveObservers();
        }
        return super.hasActiveObservers();
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        forceNextDispatch = false;
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        forceNextDispatch = false;
        super.observeForever(observer);
    }

    @Override
    public void postValue(T value) {
        //看看是否图UI线程中了
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwRuntimeException(new IllegalThreadStateException("value=" + value));
        }
        ZMLog.d(LOG_TAG, "postValue mUnActivateObservers size=%d hasActiveObservers=%b", unactivatedObservers.size(), hasActiveObservers());
        super.postValue(value);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        //不允许此使用，会把包装观察者也一起移除
        ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("can not call removeObservers"));
        // removeObservers would bypass removeWrappedObserver and leave delegates in
        // unactivatedObservers and pendingObservers; the call is reported first, then still
        // forwarded.
        super.removeObservers(owner);
    }

    @Override
    public void setValue(T value) {
        ZMLog.d(LOG_TAG, "setValue mUnActivateObservers size=%d hasActiveObservers=%b", unactivatedObservers.size(), hasActiveObservers());
        // The flag is raised and the set emptied before super.setValue calls the wrappers, so they
        // see both changes.
        if (hasObservers() || forceNextDispatch) {
            pendingDispatch.set(true);
        }
        unactivatedObservers.clear();
        lastValueTime = SystemClock.elapsedRealtime();
        super.setValue(value);
    }

    /**
     * 获得最后一次值更改的真实时间
     */
    public long getLastValueTime() {
        return lastValueTime;
    }

    protected boolean hasPendingObservers() {
        return !pendingObservers.isEmpty();
    }

    //暂停设置，或恢复设置
    public void setPaused(boolean paused) {
        // On a non-pausable instance this passes only when the state is unchanged, so paused keeps
        // its constructor value.
        if (pausable || this.paused == paused) {
            this.paused = paused;
            if (!this.paused && hasObservers() && hasPendingObservers()) {
                // Replaying the current value reaches the delegates skipped while paused, and it
                // also raises pendingDispatch and refreshes lastValueTime.
                setValue(getValue());
            }
        }
    }

    //带门的观察
    public ForwardingObserver<T> observeWithGate(LifecycleOwner owner,
                                                 final Observer<? super T> observer) {
        // Marked unactivated, so on activation the held value is delivered only if a dispatch is
        // still pending.
        unactivatedObservers.add(observer);
        ForwardingObserver<T> wrapper = new ForwardingObserver<T>(observer) {
            @Override
            public void onChanged(T value) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observe onChanged");
                }
                //未激活的观察者只有在有待分发的新值时才会收到通知
                if (unactivatedObservers.contains(delegate)) {
                    // compareAndSet lets only one unactivated delegate consume a pending dispatch;
                    // the others return.
                    if (pendingDispatch.compareAndSet(true, false)) {
                    } else {
                        return;
                    }
                }
                // Paused deliveries are dropped but recorded so setPaused(false) knows to replay,
                // and a later delivery removes the record.
                if (pausable) {
                    if (paused) {
                        //如果当前是暂停
                        pendingObservers.add(delegate);
                        return;
                    } else {
                        pendingObservers.remove(delegate);
                    }
                }
                try {
                    // Every delivery clears the flag, so a gated observer that registers
                    // afterwards does not get this value.
                    pendingDispatch.set(false);
                    delegate.onChanged(value);
                } catch (RuntimeException e) {
                    ZmExceptionDumpUtils.throwRuntimeException(e);
                }
            }
        };
        observe(owner, wrapper);
        return wrapper;
    }

    public GatedMutableLiveData(boolean pausable, boolean isPaused) {
        this.pausable = pausable;
        this.paused = isPaused;
    }

    public GatedMutableLiveData(T value, boolean pausable, boolean isPaused) {
        super(value);
        this.pausable = pausable;
        this.paused = isPaused;
    }

    /**
     * Same gate without pause handling: a paused pausable instance still delivers to this wrapper.
     */
    public ForwardingObserver<T> observeForeverGated(final Observer<? super T> observer) {
        unactivatedObservers.add(observer);
        ForwardingObserver<T> wrapper = new ForwardingObserver<T>(observer) {
            @Override
            public void onChanged(T value) {
                if (!ZmAppUtils.isMainThread()) {
                    ZmExceptionDumpUtils.throwIllegalThreadStateException("observeForever onChanged");
                }
                if (unactivatedObservers.contains(delegate)) {
                    if (pendingDispatch.compareAndSet(true, false)) {
                    } else {
                        return;
                    }
                }
                try {
                    pendingDispatch.set(false);
                    delegate.onChanged(value);
                } catch (RuntimeException e) {
                    ZmExceptionDumpUtils.throwRuntimeException(e);
                }
            }
        };
        observeForever(wrapper);
        return wrapper;
    }

    /**
     * Takes the wrapper returned by a gated observe call, because LiveData knows only the wrapper;
     * the delegate's bookkeeping is dropped first.
     */
    public void removeWrappedObserver(ForwardingObserver<? super T> wrapper) {
        unactivatedObservers.remove(wrapper.delegate);
        if (pausable) {
            pendingObservers.remove(wrapper.delegate);
        }
        super.removeObserver(wrapper);
    }
}

/*
 * Abstract observer wrapper that keeps the observer it forwards to; each subclass's onChanged
 * decides whether a value reaches that delegate.
 */
package us.zoom.core.lifecycle;

import androidx.lifecycle.Observer;

/**
 * 转发的观察者
 */
public abstract class ForwardingObserver<T> implements Observer<T> {
    protected final Observer<? super T> delegate;

    protected ForwardingObserver(Observer<? super T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public abstract void onChanged(T t);
}

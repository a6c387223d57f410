/*
 * Holds up to two objects of independent types T and V through weak references, so holding them
 * here does not keep them from being garbage collected. Each slot is filled by its own public
 * setter and read by a protected getter meant for subclasses. clear() empties both slots at once.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class WeakTargetHolder<T, V> {
    private WeakReference<T> target;
    private WeakReference<V> targetV;

    /**
     * A null argument is reported through ZmExceptionDumpUtils.throwNullPointException with the
     * setter's name, and the stored reference is not touched. Otherwise, any earlier WeakReference
     * is cleared before a new one wrapping t replaces it.
     */
    public void setTarget(T t) {
        if (t == null) {
            ZmExceptionDumpUtils.throwNullPointException("setTarget");
        } else if (this.target == null) {
            this.target = new WeakReference<>(t);
        } else {
            WeakReference<T> weakReference = this.target;
            if (weakReference != null) {
                weakReference.clear();
            }
            this.target = new WeakReference<>(t);
        }
    }

    /**
     * Works the same way as setTarget, but for the V slot; the two slots never affect each other.
     */
    public void setTargetV(V v) {
        if (v == null) {
            ZmExceptionDumpUtils.throwNullPointException("setTargetV");
        } else if (this.targetV == null) {
            this.targetV = new WeakReference<>(v);
        } else {
            WeakReference<V> weakReference = this.targetV;
            if (weakReference != null) {
                weakReference.clear();
            }
            this.targetV = new WeakReference<>(v);
        }
    }

    /**
     * Returns null both when setTargetV was never called and when the referent was collected or
     * cleared.
     */
    protected V getTargetV() {
        WeakReference<V> weakReference = this.targetV;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Returns null when no target was set, or when the referent is gone after garbage collection
     * or clear().
     */
    protected T getTarget() {
        WeakReference<T> weakReference = this.target;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Clears the referents but keeps the WeakReference objects, so both getters return null until
     * the matching setter runs again.
     */
    public void clear() {
        WeakReference<T> weakReference = this.target;
        if (weakReference != null) {
            weakReference.clear();
        }
        WeakReference<V> weakReference2 = this.targetV;
        if (weakReference2 != null) {
            weakReference2.clear();
        }
    }
}

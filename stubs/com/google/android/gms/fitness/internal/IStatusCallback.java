// Stand-in for Google Fit's status-callback binder interface IStatusCallback and its Stub (play-services-fitness, not served).
package com.google.android.gms.fitness.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IStatusCallback extends IInterface {

    // The Stub side: a local binder that is its own IStatusCallback, and asInterface turning a binder back into one.
    public abstract static class Stub extends Binder implements IStatusCallback {
        private static final String DESCRIPTOR = "com.google.android.gms.fitness.internal.IStatusCallback";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStatusCallback asInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStatusCallback) {
                return (IStatusCallback) local;
            }
            // Remote binders get a bare wrapper, not a transacting proxy.
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

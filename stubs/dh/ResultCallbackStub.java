// Stand-in for the Stub side of Google Fit's status-callback binder interface (IStatusCallback): a local
// binder that is its own ResultCallback, and asInterface turning a binder back into one.
package dh;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ResultCallbackStub extends Binder implements ResultCallback {
    private static final String DESCRIPTOR = "com.google.android.gms.fitness.internal.IStatusCallback";

    protected ResultCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ResultCallback asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ResultCallback) {
            return (ResultCallback) local;
        }
        return () -> binder;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

// Stand-in for the Stub side of Google Fit's sensor-event-listener binder interface (ISensorEventListener): a local
// binder that is its own SensorListener, and asInterface turning a binder back into one.
package sg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class SensorListenerStub extends Binder implements SensorListener {
    private static final String DESCRIPTOR = "com.google.android.gms.fitness.internal.ISensorEventListener";

    protected SensorListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static SensorListener asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof SensorListener) {
            return (SensorListener) local;
        }
        // Remote binders get a bare, non-transacting wrapper.
        return () -> binder;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

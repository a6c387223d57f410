/*
 * Carries a session, its data sets and aggregate points, plus an optional status callback, across
 * a Binder call as a safe-parcel object. The constructor turns the raw callback binder into a
 * typed interface, and writeToParcel turns it back into a binder. The four fields are written
 * under ids 1 to 4, between an object header and its back-filled length.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.internal.IStatusCallback;

import java.util.List;

/**
 * Inserts a session with its data sets and aggregate data points; ids 1 to 4 as DataInsertRequestCreator reads them.
 */
public final class DataInsertRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataInsertRequest> CREATOR = new DataInsertRequestCreator();
    final Session session;
    final List<DataSet> dataSets;
    final List<DataPoint> aggregateDataPoints;
    final IStatusCallback callback;

    DataInsertRequest(Session session, List<DataSet> dataSets, List<DataPoint> aggregateDataPoints, IBinder callback) {
        this.session = session;
        this.dataSets = dataSets;
        this.aggregateDataPoints = aggregateDataPoints;
        // A null binder stays null. Because it is written back with writeIBinder and writeNull
        // false, the id 4 field is then left out of the parcel.
        this.callback = callback == null ? null : IStatusCallback.Stub.asInterface(callback);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, session, flags, false);
        SafeParcelWriter.writeTypedList(dest, 2, dataSets, false);
        SafeParcelWriter.writeTypedList(dest, 3, aggregateDataPoints, false);
        SafeParcelWriter.writeIBinder(dest, 4, callback == null ? null : callback.asBinder(), false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

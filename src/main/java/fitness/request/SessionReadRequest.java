/*
 * Packs a session query into a safe-parcel object for a Binder call: a name or id, a time range,
 * types, sources, excluded packages, four flags and an optional status callback. The constructor
 * stores the values unchanged except the callback, which it wraps in the typed interface.
 * writeToParcel writes each value under a fixed id, and the creator must read it back under the
 * same id.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.internal.IStatusCallback;

import java.util.List;

/**
 * Reads sessions by name or id between two times, with their data; written with the ids that
 * SessionReadRequestCreator reads (1 to 10, 12, 13).
 */
public final class SessionReadRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SessionReadRequest> CREATOR = new SessionReadRequestCreator();
    final String sessionName;
    final String sessionId;
    final long startTimeMillis;
    final long endTimeMillis;
    final List<DataType> dataTypes;
    final List<DataSource> dataSources;
    final boolean flag7;
    final boolean flag8;
    final List<String> excludedPackages;
    final IStatusCallback callback;
    final boolean flag12;
    final boolean flag13;

    SessionReadRequest(String sessionName, String sessionId, long startTimeMillis, long endTimeMillis,
            List<DataType> dataTypes, List<DataSource> dataSources, boolean flag7, boolean flag8,
            List<String> excludedPackages, IBinder callback, boolean flag12, boolean flag13) {
        this.sessionName = sessionName;
        this.sessionId = sessionId;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.dataTypes = dataTypes;
        this.dataSources = dataSources;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.excludedPackages = excludedPackages;
        // Null stays null, and the id 10 field is then omitted.
        this.callback = callback == null ? null : IStatusCallback.Stub.asInterface(callback);
        this.flag12 = flag12;
        this.flag13 = flag13;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null name or id is left out of the parcel rather than written as
        // null, so the reader finds the field absent.
        SafeParcelWriter.writeString(dest, 1, sessionName, false);
        SafeParcelWriter.writeString(dest, 2, sessionId, false);
        // Start and end times are written as given, and nothing here checks that the start comes
        // before the end.
        SafeParcelWriter.writeLong(dest, 3, startTimeMillis);
        SafeParcelWriter.writeLong(dest, 4, endTimeMillis);
        SafeParcelWriter.writeTypedList(dest, 5, dataTypes, false);
        SafeParcelWriter.writeTypedList(dest, 6, dataSources, false);
        SafeParcelWriter.writeBoolean(dest, 7, flag7);
        SafeParcelWriter.writeBoolean(dest, 8, flag8);
        // writeStringList likewise omits the field when excludedPackages is null.
        SafeParcelWriter.writeStringList(dest, 9, excludedPackages, false);
        SafeParcelWriter.writeIBinder(dest, 10, callback == null ? null : callback.asBinder(), false);
        // Id 11 is not written, and the last two flags sit at 12 and 13, after the callback.
        SafeParcelWriter.writeBoolean(dest, 12, flag12);
        SafeParcelWriter.writeBoolean(dest, 13, flag13);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

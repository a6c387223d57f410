/*
 * Packs a time-ranged read query into a safe-parcel object for a Binder call: sources, types,
 * sessions, four boolean options and an optional status callback. The constructor only stores
 * values and wraps the callback binder in its typed interface. writeToParcel writes each field
 * under a fixed id, and those ids must stay in step with the creator that reads them, since the
 * creator alone maps ids back to constructor arguments.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.internal.IStatusCallback;

import java.util.List;

/**
 * Reads data between two times from sources, types and sessions; written with the ids that
 * DataReadRequestCreator reads (1 to 8, 10, 11).
 */
public final class DataReadRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataReadRequest> CREATOR = new DataReadRequestCreator();
    final long startTimeMillis;
    final long endTimeMillis;
    final List<DataSource> dataSources;
    final List<DataType> dataTypes;
    final List<Session> sessions;
    final boolean flag6;
    final boolean flag7;
    final boolean flag10;
    final boolean flag11;
    final IStatusCallback callback;

    DataReadRequest(long startTimeMillis, long endTimeMillis, List<DataSource> dataSources, List<DataType> dataTypes,
            List<Session> sessions, boolean flag6, boolean flag7, boolean flag10, boolean flag11, IBinder callback) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.dataSources = dataSources;
        this.dataTypes = dataTypes;
        this.sessions = sessions;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.flag10 = flag10;
        this.flag11 = flag11;
        // Null stays null, so a request without a callback writes no id 8 field.
        this.callback = callback == null ? null : IStatusCallback.Stub.asInterface(callback);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader leaves room for the total length and finishObjectHeader fills it in,
        // so a reader can find where the object ends; every field must be written between the two
        // calls.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, startTimeMillis);
        SafeParcelWriter.writeLong(dest, 2, endTimeMillis);
        SafeParcelWriter.writeTypedList(dest, 3, dataSources, false);
        SafeParcelWriter.writeTypedList(dest, 4, dataTypes, false);
        SafeParcelWriter.writeTypedList(dest, 5, sessions, false);
        SafeParcelWriter.writeBoolean(dest, 6, flag6);
        SafeParcelWriter.writeBoolean(dest, 7, flag7);
        SafeParcelWriter.writeIBinder(dest, 8, callback == null ? null : callback.asBinder(), false);
        // Ids 10 and 11 follow the callback's id 8, and id 9 is not written here.
        SafeParcelWriter.writeBoolean(dest, 10, flag10);
        SafeParcelWriter.writeBoolean(dest, 11, flag11);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

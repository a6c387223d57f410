/*
 * Holds the parameters of a bucketed read and writes them as a safe-parcel object: raw and
 * aggregated types and sources, a time range, a bucket type and duration, an activity source, a
 * limit, two flags, explicit interval bounds and an optional status callback. The constructor
 * stores everything as given and converts only the callback binder to its typed interface.
 * writeToParcel emits each field under a fixed id, between an object header and its back-filled
 * length.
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
 * Data read between two times, raw and aggregated into buckets; written with the ids that
 * DataReadResultCreator reads (1 to 10, 12 to 14, 18, 19).
 */
public final class DataReadResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataReadResult> CREATOR = new DataReadResultCreator();
    final List<DataType> dataTypes;
    final List<DataSource> dataSources;
    final long startTimeMillis;
    final long endTimeMillis;
    final List<DataType> aggregatedDataTypes;
    final List<DataSource> aggregatedDataSources;
    final int bucketType;
    final long bucketDurationMillis;
    final DataSource activityDataSource;
    final int limit;
    final boolean flag12;
    final boolean flag13;
    final IStatusCallback callback;
    /**
     * The interval bounds are kept as two parallel lists written under ids 18 and 19, and the
     * constructor stores them as given without comparing their sizes.
     */
    final List<Long> intervalStartTimes;
    final List<Long> intervalEndTimes;

    DataReadResult(List<DataType> dataTypes, List<DataSource> dataSources, long startTimeMillis, long endTimeMillis,
            List<DataType> aggregatedDataTypes, List<DataSource> aggregatedDataSources, int bucketType,
            long bucketDurationMillis, DataSource activityDataSource, int limit, boolean flag12, boolean flag13,
            IBinder callback, List<Long> intervalStartTimes, List<Long> intervalEndTimes) {
        this.dataTypes = dataTypes;
        this.dataSources = dataSources;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.aggregatedDataTypes = aggregatedDataTypes;
        this.aggregatedDataSources = aggregatedDataSources;
        this.bucketType = bucketType;
        this.bucketDurationMillis = bucketDurationMillis;
        this.activityDataSource = activityDataSource;
        this.limit = limit;
        this.flag12 = flag12;
        this.flag13 = flag13;
        // A null binder leaves the callback null, and the id 14 field is then omitted.
        this.callback = callback == null ? null : IStatusCallback.Stub.asInterface(callback);
        this.intervalStartTimes = intervalStartTimes;
        this.intervalEndTimes = intervalEndTimes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeTypedList(dest, 1, dataTypes, false);
        SafeParcelWriter.writeTypedList(dest, 2, dataSources, false);
        SafeParcelWriter.writeLong(dest, 3, startTimeMillis);
        SafeParcelWriter.writeLong(dest, 4, endTimeMillis);
        SafeParcelWriter.writeTypedList(dest, 5, aggregatedDataTypes, false);
        SafeParcelWriter.writeTypedList(dest, 6, aggregatedDataSources, false);
        SafeParcelWriter.writeInt(dest, 7, bucketType);
        SafeParcelWriter.writeLong(dest, 8, bucketDurationMillis);
        // Because writeNull is false, id 9 is omitted when activityDataSource is null, just as
        // writeTypedList omits a null list.
        SafeParcelWriter.writeParcelable(dest, 9, activityDataSource, flags, false);
        SafeParcelWriter.writeInt(dest, 10, limit);
        // Id 11 is skipped between the limit at 10 and the flags at 12 and 13, and ids 15 to 17
        // are skipped between the callback and the interval lists. The ids, not the write order,
        // identify each field.
        SafeParcelWriter.writeBoolean(dest, 12, flag12);
        SafeParcelWriter.writeBoolean(dest, 13, flag13);
        SafeParcelWriter.writeIBinder(dest, 14, callback == null ? null : callback.asBinder(), false);
        SafeParcelWriter.writeLongList(dest, 18, intervalStartTimes, false);
        SafeParcelWriter.writeLongList(dest, 19, intervalEndTimes, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

/*
 * Parcelable request that pairs a DataSet with an optional status callback and an append flag.
 * Callers build it with an IStatusCallback, while the parcel path builds it from a raw binder.
 * writeToParcel turns the callback back into a binder and writes under ids 1, 2 and 4, which are
 * the ids DataSetRequestCreator reads. Equality, hashing and toString depend only on the data set.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.internal.IStatusCallback;

public final class DataSetRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataSetRequest> CREATOR = new DataSetRequestCreator();
    private final DataSet dataSet;
    private final IStatusCallback callback;
    private final boolean append;

    /**
     * Creates a new data set request.
     *
     * @param dataSet The data set carried by this request.
     * @param callback Optional callback.
     */
    public DataSetRequest(
            DataSet dataSet,
            IStatusCallback callback,
            boolean append) {
        this.dataSet = dataSet;
        this.callback = callback;
        this.append = append;
    }

    /**
     * Create from a parcel.
     */
    DataSetRequest(
            DataSet dataSet,
            IBinder binder,
            boolean append) {
        this.dataSet = dataSet;
        // A null binder yields a null callback, so a request written without a callback reads back
        // without one.
        this.callback = binder == null ? null : IStatusCallback.Stub.asInterface(binder);
        this.append = append;
    }

    @Override
    public boolean equals(Object o) {
        // Requests with equal data sets but different callbacks or append flags compare equal.
        // hashCode uses the same single field, which keeps the two consistent.
        return (o == this) || (o instanceof DataSetRequest
                && Objects.equal(this.dataSet, ((DataSetRequest) o).dataSet));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.dataSet);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("dataSet", this.dataSet).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, this.dataSet, flags, false);
        SafeParcelWriter.writeIBinder(dest, 2,
                this.callback == null ? null : callback.asBinder(), false);
        // The flag goes under id 4, which DataSetRequestCreator reads into append. Id 3 is neither
        // written nor read.
        SafeParcelWriter.writeBoolean(dest, 4, this.append);
        SafeParcelWriter.finishObjectHeader(dest, i);
    }
}

/*
 * Rebuilds a DataSetRequest from a safe-parcel. It reads id 1 as the DataSet, id 2 as the callback
 * binder and id 4 as the append flag, skipping any other id. After checking the end offset, it
 * calls the package-private constructor, which wraps the binder.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataSet;

public final class DataSetRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // Stays false when id 4 is absent, so a parcel without the flag reads as a request with
        // append off.
        boolean append = false;
        DataSet dataset = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder binder = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                dataset = SafeParcelReader.createParcelable(parcel, header, DataSet.CREATOR);
                break;

            case 2: // '\002'
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;

            case 4: // '\004'
                append = SafeParcelReader.readBoolean(parcel, header);
                break;
            }
        } while (true);
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataSetRequest(dataset, binder, append);
    }

    public final Object[] newArray(int size)
    {
        return new DataSetRequest[size];
    }
}

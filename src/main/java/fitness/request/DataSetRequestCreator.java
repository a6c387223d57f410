package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;

/**
 * Reads a DataSetRequest; missing fields give a null data set, a null binder and append false.
 */
public final class DataSetRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        boolean append = false;
        DataSet dataset = null;
        int end = ig.ParcelReader.readObjectHeader(parcel);
        IBinder binder = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = ig.ParcelReader.readFieldHeader(parcel);
            switch (ig.ParcelReader.getFieldId(header))
            {
            // Unknown ids are skipped, so the reader tolerates fields it does not know.
            default:
                ig.ParcelReader.skipField(parcel, header);
                break;

            case 1: // '\001'
                dataset = ig.ParcelReader.createParcelable(parcel, header, DataSet.CREATOR);
                break;

            case 2: // '\002'
                binder = ig.ParcelReader.readBinder(parcel, header);
                break;

            case 4: // '\004'
                append = ig.ParcelReader.readBoolean(parcel, header);
                break;
            }
        } while (true);
        // Confirms that reading stopped exactly at end.
        ig.ParcelReader.ensureAtEnd(parcel, end);
        return new DataSetRequest(dataset, binder, append);
    }

    public final Object[] newArray(int i)
    {
        return new DataSetRequest[i];
    }
}

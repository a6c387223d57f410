/*
 * Rebuilds a DataInsertRequest from a safe-parcel by walking its tagged fields.
 * validateObjectHeader gives the end offset, and each header's field id picks a reader. Once the
 * end is reached, the collected session, data set list, data point list and binder go to the
 * constructor.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;

public final class DataInsertRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        ArrayList dataSets = null;
        // The returned offset bounds the loop, and each reader must leave the position at or
        // before it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList dataPoints = null;
        Session session = null;
        IBinder binder = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the earlier value. Ids other than 1 to 4 are stepped over
            // using the size in their header rather than misread. Absent fields stay null.
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                session = SafeParcelReader.createParcelable(parcel, header, Session.CREATOR);
                break;

            case 2: // '\002'
                dataSets = SafeParcelReader.createTypedList(parcel, header, DataSet.CREATOR);
                break;

            case 3: // '\003'
                dataPoints = SafeParcelReader.createTypedList(parcel, header, DataPoint.CREATOR);
                break;

            case 4: // '\004'
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;
            }
        } while (true);
        // Confirms that reading stopped exactly at the object's end offset and not past it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataInsertRequest(session, dataSets, dataPoints, binder);
    }

    public final Object[] newArray(int size)
    {
        return new DataInsertRequest[size];
    }
}

package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;

/**
 * Reads a DataInsertRequest field by field until the object's end offset is reached.
 */
public final class DataInsertRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        ArrayList dataSets = null;
        // end is the absolute position where this object's data stops; the loop must not read past
        // it.
        int end = ig.ParcelReader.readObjectHeader(parcel);
        ArrayList dataPoints = null;
        sg.Session session = null;
        IBinder binder = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = ig.ParcelReader.readFieldHeader(parcel);
            switch (ig.ParcelReader.getFieldId(header))
            {
            // Unknown field ids are skipped, so a parcel with extra fields can still be read.
            default:
                ig.ParcelReader.skipField(parcel, header);
                break;

            case 1: // '\001'
                session = ig.ParcelReader.createParcelable(parcel, header, sg.Session.CREATOR);
                break;

            case 2: // '\002'
                dataSets = ig.ParcelReader.createTypedList(parcel, header, DataSet.CREATOR);
                break;

            case 3: // '\003'
                dataPoints = ig.ParcelReader.createTypedList(parcel, header, DataPoint.CREATOR);
                break;

            case 4: // '\004'
                binder = ig.ParcelReader.readBinder(parcel, header);
                break;
            }
        } while (true);
        // Checks that reading stopped exactly at end, so a field that overran the object is
        // detected.
        ig.ParcelReader.ensureAtEnd(parcel, end);
        // Fields missing from the parcel stay null.
        return new DataInsertRequest(session, dataSets, dataPoints, binder);
    }

    public final Object[] newArray(int i)
    {
        return new DataInsertRequest[i];
    }
}

package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

/**
 * Reads a SessionReadRequest; any field missing from the parcel keeps the default set before the
 * loop.
 */
public final class SessionReadRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        ArrayList dataSources = null;
        boolean flagField7 = false;
        long longField4 = 0L;
        int end = ig.ParcelReader.readObjectHeader(parcel);
        ArrayList dataTypes = null;
        IBinder binder = null;
        String stringField1 = null;
        String stringField2 = null;
        ArrayList<String> stringsField9 = null;
        long longField3 = 0L;
        boolean flagField8 = false;
        // Unlike the other flags, field 12 defaults to true when the parcel omits it.
        boolean flagField12 = true;
        boolean flagField13 = false;
        // Stops at end rather than when data runs out, because more data can follow this object in
        // the same parcel.
        while (parcel.dataPosition() < end)
        {
            int header = ig.ParcelReader.readFieldHeader(parcel);
            switch (ig.ParcelReader.getFieldId(header))
            {
            // Unknown ids, including 11, are skipped rather than treated as an error.
            default:
                ig.ParcelReader.skipField(parcel, header);
                break;

            case 1: // '\001'
                stringField1 = ig.ParcelReader.createString(parcel, header);
                break;

            case 2: // '\002'
                stringField2 = ig.ParcelReader.createString(parcel, header);
                break;

            case 3: // '\003'
                longField3 = ig.ParcelReader.readLong(parcel, header);
                break;

            case 4: // '\004'
                longField4 = ig.ParcelReader.readLong(parcel, header);
                break;

            case 5: // '\005'
                dataTypes = ig.ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                break;

            case 6: // '\006'
                dataSources = ig.ParcelReader.createTypedList(parcel, header, sg.DataSource.CREATOR);
                break;

            case 7: // '\007'
                flagField7 = ig.ParcelReader.readBoolean(parcel, header);
                break;

            case 8: // '\b'
                flagField8 = ig.ParcelReader.readBoolean(parcel, header);
                break;

            case 9: // '\t'
                stringsField9 = ig.ParcelReader.createStringList(parcel, header);
                break;

            case 10: // '\n'
                binder = ig.ParcelReader.readBinder(parcel, header);
                break;

            case 12: // '\f'
                flagField12 = ig.ParcelReader.readBoolean(parcel, header);
                break;

            case 13: // '\r'
                flagField13 = ig.ParcelReader.readBoolean(parcel, header);
                break;
            }
        }
        // Confirms that the position landed exactly on end after the last field.
        ig.ParcelReader.ensureAtEnd(parcel, end);
        // The argument order must match the SessionReadRequest constructor; several arguments
        // share a type, so a swap would still compile.
        return new SessionReadRequest(stringField1, stringField2, longField3, longField4, dataTypes, dataSources, flagField7, flagField8, stringsField9, binder, flagField12, flagField13);
    }

    public final Object[] newArray(int i)
    {
        return new SessionReadRequest[i];
    }
}

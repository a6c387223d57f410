/*
 * Decodes a SessionReadRequest from a safe-parcel. The while loop reads headers until the position
 * reaches the end offset and stores values by id: two strings, two longs, two typed lists, a
 * string list, a binder and four booleans. The constructor then receives them in ascending id
 * order. Id 11 and any other unlisted id are skipped by size.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class SessionReadRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        ArrayList dataSources = null;
        boolean flagField7 = false;
        long longField4 = 0L;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList dataTypes = null;
        IBinder binder = null;
        String stringField1 = null;
        String stringField2 = null;
        ArrayList<String> stringsField9 = null;
        long longField3 = 0L;
        boolean flagField8 = false;
        // Unlike every other flag here, id 12 defaults to true, so a parcel that omits it yields
        // true.
        boolean flagField12 = true;
        boolean flagField13 = false;
        // The position is tested before each header, so an object whose end equals its start reads
        // no fields and passes on every default.
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                stringField1 = SafeParcelReader.createString(parcel, header);
                break;

            case 2: // '\002'
                stringField2 = SafeParcelReader.createString(parcel, header);
                break;

            case 3: // '\003'
                longField3 = SafeParcelReader.readLong(parcel, header);
                break;

            case 4: // '\004'
                longField4 = SafeParcelReader.readLong(parcel, header);
                break;

            case 5: // '\005'
                dataTypes = SafeParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                break;

            case 6: // '\006'
                dataSources = SafeParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                break;

            case 7: // '\007'
                flagField7 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 8: // '\b'
                flagField8 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 9: // '\t'
                // Id 9 is read as a list of strings rather than parcelables, and a repeated id
                // replaces the list.
                stringsField9 = SafeParcelReader.createStringList(parcel, header);
                break;

            case 10: // '\n'
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;

            case 12: // '\f'
                flagField12 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 13: // '\r'
                flagField13 = SafeParcelReader.readBoolean(parcel, header);
                break;
            }
        }
        // Fails unless the position is exactly at the end offset after the loop, so a mis-sized
        // field is not silently accepted.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SessionReadRequest(stringField1, stringField2, longField3, longField4, dataTypes, dataSources, flagField7, flagField8, stringsField9, binder, flagField12, flagField13);
    }

    public final Object[] newArray(int size)
    {
        return new SessionReadRequest[size];
    }
}

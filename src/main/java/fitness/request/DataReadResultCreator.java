/*
 * Decodes a DataReadResult from a safe-parcel by reading fifteen tagged fields (ids 1 to 10, 12 to
 * 14, 18 and 19) into locals. Once the loop reaches the end offset, they are passed to the
 * constructor in ascending id order. Ids 11 and 15 to 17, like any other unlisted id, are skipped
 * by size. Absent fields keep the defaults below: null for lists, the single data source and the
 * binder, 0 for numbers and false for flags.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class DataReadResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        long longField3 = 0L;
        int intField7 = 0;
        // Ids 18 and 19 are read with createLongList, so these two locals hold lists of Long,
        // unlike the raw lists of parcelables above and below.
        ArrayList<Long> longsField19 = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        DataSource dataSourceField9 = null;
        ArrayList dataSourcesField6 = null;
        ArrayList dataTypesField5 = null;
        ArrayList dataSourcesField2 = null;
        ArrayList dataTypesField1 = null;
        IBinder binder = null;
        boolean flagField13 = false;
        int intField10 = 0;
        long longField8 = 0L;
        long longField4 = 0L;
        boolean flagField12 = false;
        ArrayList<Long> longsField18 = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = SafeParcelReader.readHeader(parcel);
            // Each header packs a field id and a payload size. The id picks the reader, and that
            // reader advances the position past the payload so the next pass starts at the next
            // header.
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                dataTypesField1 = SafeParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                break;

            case 2: // '\002'
                dataSourcesField2 = SafeParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                break;

            case 3: // '\003'
                longField3 = SafeParcelReader.readLong(parcel, header);
                break;

            case 4: // '\004'
                longField4 = SafeParcelReader.readLong(parcel, header);
                break;

            case 5: // '\005'
                dataTypesField5 = SafeParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                break;

            case 6: // '\006'
                dataSourcesField6 = SafeParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                break;

            case 7: // '\007'
                intField7 = SafeParcelReader.readInt(parcel, header);
                break;

            case 8: // '\b'
                longField8 = SafeParcelReader.readLong(parcel, header);
                break;

            // Id 9 holds a single DataSource rather than a list, and it stays null when absent.
            case 9: // '\t'
                dataSourceField9 = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                break;

            case 10: // '\n'
                intField10 = SafeParcelReader.readInt(parcel, header);
                break;

            case 12: // '\f'
                flagField12 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 13: // '\r'
                flagField13 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 14: // '\016'
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;

            // A repeated id 18 or 19 replaces the earlier list instead of adding to it.
            case 18: // '\022'
                longsField18 = SafeParcelReader.createLongList(parcel, header);
                break;

            case 19: // '\023'
                longsField19 = SafeParcelReader.createLongList(parcel, header);
                break;
            }
        } while (true);
        // Fails unless the position sits exactly on the end offset once the loop stops.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataReadResult(dataTypesField1, dataSourcesField2, longField3, longField4, dataTypesField5, dataSourcesField6, intField7, longField8, dataSourceField9, intField10, flagField12, flagField13, binder, longsField18, longsField19);
    }

    public final Object[] newArray(int size)
    {
        return new DataReadResult[size];
    }
}

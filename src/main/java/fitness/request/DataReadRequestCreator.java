/*
 * Decodes a DataReadRequest from a safe-parcel. The header yields an end offset, and the loop
 * stores each field by id into locals: two longs, three typed lists, four booleans and a binder.
 * The constructor receives them once the position reaches the end. Fields missing from the parcel
 * keep the defaults set here: null for lists and the binder, 0 for longs and false for booleans.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;

public final class DataReadRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        ArrayList sessions = null;
        boolean flagField10 = false;
        boolean flagField11 = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList dataSources = null;
        ArrayList dataTypes = null;
        IBinder binder = null;
        long longField1 = 0L;
        long longField2 = 0L;
        boolean flagField6 = false;
        boolean flagField7 = false;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = SafeParcelReader.readHeader(parcel);
            // Id 9 has no case, so it goes to the default branch with any other unrecognized id
            // and its bytes are skipped by size. When an id repeats, the last value read is kept.
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                longField1 = SafeParcelReader.readLong(parcel, header);
                break;

            case 2: // '\002'
                longField2 = SafeParcelReader.readLong(parcel, header);
                break;

            case 3: // '\003'
                dataSources = SafeParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                break;

            case 4: // '\004'
                dataTypes = SafeParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                break;

            case 5: // '\005'
                sessions = SafeParcelReader.createTypedList(parcel, header, Session.CREATOR);
                break;

            case 6: // '\006'
                flagField6 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 7: // '\007'
                flagField7 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 8: // '\b'
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;

            // The ids jump from 8 to 10 here. The booleans for ids 10 and 11 are passed to the
            // constructor directly after those for ids 6 and 7.
            case 10: // '\n'
                flagField10 = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 11: // '\013'
                flagField11 = SafeParcelReader.readBoolean(parcel, header);
                break;
            }
        } while (true);
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments do not follow id order: the binder from id 8 is passed last, after all
        // four booleans.
        return new DataReadRequest(longField1, longField2, dataSources, dataTypes, sessions, flagField6, flagField7, flagField10, flagField11, binder);
    }

    public final Object[] newArray(int size)
    {
        return new DataReadRequest[size];
    }
}

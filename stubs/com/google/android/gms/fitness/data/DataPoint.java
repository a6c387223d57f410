// Stand-in for Google Fit's DataPoint (play-services-fitness, not served): one value at a time.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class DataPoint extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataPoint> CREATOR = new Parcelable.Creator<DataPoint>() {
        @Override
        public DataPoint createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            long timestampNanos = 0L;
            float value = 0f;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        timestampNanos = SafeParcelReader.readLong(parcel, header);
                        break;
                    case 2:
                        value = SafeParcelReader.readFloat(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new DataPoint(timestampNanos, value);
        }

        @Override
        public DataPoint[] newArray(int size) {
            return new DataPoint[size];
        }
    };

    /**
     * Only a timestamp and one float are held, and no getter reads them back, unlike the library's
     * DataPoint, which also names its data source and type and returns its values through
     * getValue.
     */
    private final long timestampNanos;
    private final float value;

    public DataPoint(long timestampNanos, float value) {
        this.timestampNanos = timestampNanos;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataPoint && timestampNanos == ((DataPoint) o).timestampNanos
                && value == ((DataPoint) o).value;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(timestampNanos, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, timestampNanos);
        SafeParcelWriter.writeFloat(dest, 2, value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

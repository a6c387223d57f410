// Stand-in for Google Fit's Subscription (play-services-fitness, not served): a recording of one data type.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Subscription extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            DataSource dataSource = null;
            DataType dataType = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        dataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                        break;
                    case 2:
                        dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Subscription(dataSource, dataType);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    /**
     * Neither field has a getter here, unlike the library's Subscription, which returns them
     * through getDataSource and getDataType.
     */
    private final DataSource dataSource;
    private final DataType dataType;

    public Subscription(DataSource dataSource, DataType dataType) {
        this.dataSource = dataSource;
        this.dataType = dataType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Subscription && java.util.Objects.equals(dataSource, ((Subscription) o).dataSource)
                && java.util.Objects.equals(dataType, ((Subscription) o).dataType);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(dataSource, dataType);
    }

    @Override
    public String toString() {
        return "Subscription{" + dataSource + " " + dataType + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, dataSource, flags, false);
        SafeParcelWriter.writeParcelable(dest, 2, dataType, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

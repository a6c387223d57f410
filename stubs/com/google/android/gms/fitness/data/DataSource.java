// Stand-in for Google Fit's DataSource (play-services-fitness, not served): which stream a data type comes from.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class DataSource extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataSource> CREATOR = new Parcelable.Creator<DataSource>() {
        @Override
        public DataSource createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            DataType dataType = null;
            String streamName = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
                        break;
                    case 2:
                        streamName = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new DataSource(dataType, streamName);
        }

        @Override
        public DataSource[] newArray(int size) {
            return new DataSource[size];
        }
    };

    /**
     * Only the data type and stream name are kept, with no getters, while the library's DataSource
     * also holds a type, device and application and returns its stream name through getStreamName.
     */
    private final DataType dataType;
    private final String streamName;

    public DataSource(DataType dataType, String streamName) {
        this.dataType = dataType;
        this.streamName = streamName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSource && java.util.Objects.equals(dataType, ((DataSource) o).dataType)
                && java.util.Objects.equals(streamName, ((DataSource) o).streamName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(dataType, streamName);
    }

    @Override
    public String toString() {
        return dataType + ":" + streamName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, dataType, flags, false);
        SafeParcelWriter.writeString(dest, 2, streamName, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

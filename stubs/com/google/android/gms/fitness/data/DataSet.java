// Stand-in for Google Fit's DataSet (play-services-fitness, not served): the points read from one source.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class DataSet extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataSet> CREATOR = new Parcelable.Creator<DataSet>() {
        @Override
        public DataSet createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            DataSource source = null;
            List<DataPoint> points = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        source = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                        break;
                    case 2:
                        points = SafeParcelReader.createTypedList(parcel, header, DataPoint.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new DataSet(source, points);
        }

        @Override
        public DataSet[] newArray(int size) {
            return new DataSet[size];
        }
    };

    /**
     * Neither field has a getter here, while the library's DataSet returns them through
     * getDataSource and getDataPoints.
     */
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    public DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = dataPoints;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSet && java.util.Objects.equals(dataSource, ((DataSet) o).dataSource)
                && java.util.Objects.equals(dataPoints, ((DataSet) o).dataPoints);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(dataSource, dataPoints);
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + (dataPoints == null ? 0 : dataPoints.size()) + " points}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, dataSource, flags, false);
        SafeParcelWriter.writeTypedList(dest, 2, dataPoints, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

// Stand-in for Google Fit's Session (play-services-fitness, not served): a named span of activity.
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Session extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String name = null;
            long startMillis = 0L;
            long endMillis = 0L;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        name = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        startMillis = SafeParcelReader.readLong(parcel, header);
                        break;
                    case 3:
                        endMillis = SafeParcelReader.readLong(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Session(name, startMillis, endMillis);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    /**
     * Only a name and a span are kept, with no getters, while the library's Session also holds an
     * identifier, a description and an activity, and reads its times back through getStartTime and
     * getEndTime.
     */
    private final String name;
    private final long startMillis;
    private final long endMillis;

    public Session(String name, long startMillis, long endMillis) {
        this.name = name;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Session && java.util.Objects.equals(name, ((Session) o).name)
                && startMillis == ((Session) o).startMillis && endMillis == ((Session) o).endMillis;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, startMillis, endMillis);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, name, false);
        SafeParcelWriter.writeLong(dest, 2, startMillis);
        SafeParcelWriter.writeLong(dest, 3, endMillis);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

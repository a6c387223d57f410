// Stand-in for play-services-cast's stream-extras parcelable (not served): one string, id 2, as a SafeParcel.
package castapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StreamExtras extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StreamExtras> CREATOR = new Parcelable.Creator<StreamExtras>() {
        @Override
        public StreamExtras createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String contentType = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 2) {
                    contentType = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new StreamExtras(contentType);
        }

        @Override
        public StreamExtras[] newArray(int size) {
            return new StreamExtras[size];
        }
    };

    public final String contentType;

    public StreamExtras(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, contentType, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}

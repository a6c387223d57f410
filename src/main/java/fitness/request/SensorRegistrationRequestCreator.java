/*
 * Rebuilds a sensor registration request from a safe-parcel. It reads the object header to learn
 * where the object ends, then walks field headers up to that position, storing each recognised id
 * in a local and skipping any other. Ids 1, 2, 3, 6 to 10, 12 and 13 fill the ten constructor
 * arguments in one pass.
 */
package fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

/**
 * Reads a SensorRegistrationRequest by the ids its writeToParcel uses; absent fields keep null or 0.
 */
public final class SensorRegistrationRequestCreator implements Parcelable.Creator<SensorRegistrationRequest> {
    @Override
    public SensorRegistrationRequest createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object ends in the parcel;
        // the loop below stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        DataSource dataSource = null;
        DataType dataType = null;
        IBinder listener = null;
        long interval = 0L;
        long maxReportLatency = 0L;
        PendingIntent pendingIntent = null;
        long fastestInterval = 0L;
        int accuracyMode = 0;
        long maxDeliveryDelay = 0L;
        IBinder callback = null;
        // Each pass reads one field header. The field id picks the local to fill, and the header
        // tells the read call how many bytes to consume. If an id appears twice, the later value
        // overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    dataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                    break;
                case 2:
                    dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
                    break;
                case 3:
                    listener = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    interval = SafeParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    maxReportLatency = SafeParcelReader.readLong(parcel, header);
                    break;
                case 8:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 9:
                    fastestInterval = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    accuracyMode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    maxDeliveryDelay = SafeParcelReader.readLong(parcel, header);
                    break;
                case 13:
                    callback = SafeParcelReader.readIBinder(parcel, header);
                    break;
                // Ids not listed here, such as 4, 5 and 11, are skipped by their encoded size, so
                // the fields after them still parse.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the reads stopped anywhere other than the end position from the header, which
        // catches fields that overran the declared length.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SensorRegistrationRequest(dataSource, dataType, listener, interval, maxReportLatency,
                pendingIntent, fastestInterval, accuracyMode, maxDeliveryDelay, callback);
    }

    @Override
    public SensorRegistrationRequest[] newArray(int size) {
        return new SensorRegistrationRequest[size];
    }
}

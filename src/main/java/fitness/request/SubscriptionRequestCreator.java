/*
 * Rebuilds a SubscriptionRequest from a safe-parcel. It reads id 1 as the Subscription, id 2 as
 * the keep-alive flag and id 3 as the callback binder, the same ids
 * SubscriptionRequest.writeToParcel uses. Other ids are skipped, and absent ones stay null or
 * false.
 */
package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.Subscription;

public final class SubscriptionRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        IBinder binder = null;
        boolean keepAlive = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Subscription subscription = null;
        do
        {
            if (parcel.dataPosition() >= end)
                break;
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1: // '\001'
                subscription = SafeParcelReader.createParcelable(parcel, header, Subscription.CREATOR);
                break;

            case 2: // '\002'
                keepAlive = SafeParcelReader.readBoolean(parcel, header);
                break;

            case 3: // '\003'
                binder = SafeParcelReader.readIBinder(parcel, header);
                break;
            }
        } while (true);
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The package-private constructor turns a null binder into a null callback, so a request
        // written without a callback reads back without one.
        return new SubscriptionRequest(subscription, keepAlive, binder);
    }

    public final Object[] newArray(int size)
    {
        return new SubscriptionRequest[size];
    }
}

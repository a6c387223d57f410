package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.internal.IStatusCallback;

/**
 * Parcelable request that carries a {@link Subscription}.
 */
public final class SubscriptionRequest extends AbstractSafeParcelable {

    /**
     * Creator used when a SubscriptionRequest is read back from a parcel.
     */
    public static final Parcelable.Creator<SubscriptionRequest> CREATOR =
            new SubscriptionRequestCreator();
    private final IStatusCallback callback;
    private Subscription subscription;
    private final boolean keepAlive;

    /**
     * Creates a new subscription request.
     *
     * @param subscription The {@link Subscription} carried by this request.
     * @param keepAlive Whether the subscription is kept alive.
     * @param callback Optional callback.
     */
    public SubscriptionRequest(Subscription subscription,
            boolean keepAlive,
            IStatusCallback callback) {
        this.subscription = subscription;
        this.keepAlive = keepAlive;
        this.callback = callback;
    }

    /**
     * Create from a parcel.
     */
    SubscriptionRequest(Subscription subscription,
            boolean keepAlive,
            IBinder binder) {
        this.subscription = subscription;
        this.keepAlive = keepAlive;
        // A null binder gives a null callback.
        this.callback = binder == null ? null : IStatusCallback.Stub.asInterface(binder);
    }

    @Override
    public String toString() {
        // Only the subscription appears in the text form.
        return Objects.toStringHelper(this)
                .add("subscription", this.subscription)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields 1 to 3; SubscriptionRequestCreator reads the same ids.
        int i = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, subscription, flags, false);
        SafeParcelWriter.writeBoolean(dest, 2, keepAlive);
        SafeParcelWriter.writeIBinder(dest, 3,
                callback == null ? null : callback.asBinder(), false);
        SafeParcelWriter.finishObjectHeader(dest, i);
    }
}

package fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import dh.ResultCallback;
import dh.ResultCallbackStub;

/**
 * Parcelable request that carries a {@link sg.Subscription}.
 */
public final class SubscriptionRequest extends ig.BaseParcelable {

    /**
     * Creator used when a SubscriptionRequest is read back from a parcel.
     */
    public static final Parcelable.Creator<SubscriptionRequest> CREATOR =
            new SubscriptionRequestCreator();
    private final ResultCallback callback;
    private sg.Subscription subscription;
    private final boolean keepAlive;

    /**
     * Creates a new subscription request.
     *
     * @param subscription The {@link sg.Subscription} carried by this request.
     * @param keepAlive Not stored; the request always carries {@code false}.
     * @param callback Optional callback.
     */
    public SubscriptionRequest(sg.Subscription subscription,
            boolean keepAlive,
            ResultCallback callback) {
        this.subscription = subscription;
        // The public constructor ignores its keepAlive argument and always stores false.
        this.keepAlive = false;
        this.callback = callback;
    }

    /**
     * Create from a parcel.
     */
    SubscriptionRequest(sg.Subscription subscription,
            boolean keepAlive,
            IBinder binder) {
        this.subscription = subscription;
        this.keepAlive = keepAlive;
        // Only the parcel constructor keeps the keepAlive value as received; a null binder gives a
        // null callback.
        this.callback = binder == null ? null : ResultCallbackStub.asInterface(binder);
    }

    @Override
    public String toString() {
        // Only the subscription appears in the text form.
        return hg.ObjectUtils.toStringHelper(this)
                .add("subscription", this.subscription)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields 1 to 3; SubscriptionRequestCreator reads the same ids.
        int i = ig.ParcelWriter.beginObjectHeader(dest);
        ig.ParcelWriter.writeParcelable(dest, 1, subscription, flags, false);
        ig.ParcelWriter.writeBoolean(dest, 2, keepAlive);
        ig.ParcelWriter.writeBinder(dest, 3,
                callback == null ? null : callback.asBinder(), false);
        ig.ParcelWriter.finishObjectHeader(dest, i);
    }
}

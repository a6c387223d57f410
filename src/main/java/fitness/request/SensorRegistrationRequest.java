/*
 * Carries the parameters of a sensor registration: data source, data type, a listener, a pending
 * intent, three timing values, an accuracy mode, a delivery delay and a status callback. The
 * public constructor takes its values from a SensorRequest, converting interval, fastest interval
 * and report latency to microseconds, and delegates to the private constructor. The
 * package-private constructor rebuilds an instance from parcel values and wraps the listener and
 * callback binders. writeToParcel emits ten fields under ids 1 to 3, 6 to 10, 12 and 13.
 */
package fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.internal.IStatusCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A {@code SensorRegistrationRequest} is used to register for sensor data.
 */
public final class SensorRegistrationRequest extends AbstractSafeParcelable {
    /**
     * Creator for parcelable interface.
     */
    public static final Parcelable.Creator<SensorRegistrationRequest> CREATOR =
            new SensorRegistrationRequestCreator();
    private DataSource sensorSource;
    private DataType dataType;
    private final sg.SensorListener sensorListener;
    /**
     * The three timing fields hold microseconds when built from a SensorRequest. Values from a
     * parcel are stored exactly as read.
     */
    private final long interval;
    private final long fastestInterval;
    private final long maxReportLatency;
    private final PendingIntent pendingIntent;
    private final int accuracyMode;
    private final List<hg.Filter> filters;
    /**
     * Copied from getMaxDeliveryDelay() without a unit conversion, unlike the three timing fields.
     */
    private final long maxDeliveryDelay;
    private final IStatusCallback resultCallback;

    /**
     * Creates {@code SensorRegistrationRequest} using {@code SensorRequest}
     * and {@code SensorListener}.
     *
     * @param sensorRequest request that specifies the sensor type and rate
     * @param sensorListener callback for data received from the sensor
     */
    public SensorRegistrationRequest(
            SensorRequest sensorRequest, sg.SensorListener sensorListener, PendingIntent pendingIntent,
            IStatusCallback resultCallback) {
        // The arguments follow the private constructor's order (source, type, listener, intent,
        // interval, fastest, latency, accuracy, filters, delay, callback). That order differs from
        // the parcel constructor's, and swapping two of the long arguments would still compile.
        this(sensorRequest.getDataSource(),
                sensorRequest.getDataType(),
                sensorListener,
                pendingIntent,
                sensorRequest.getInterval(TimeUnit.MICROSECONDS),
                sensorRequest.getFastestInterval(TimeUnit.MICROSECONDS),
                sensorRequest.getMaxReportLatency(TimeUnit.MICROSECONDS),
                sensorRequest.getAccuracyMode(),
                Collections.emptyList(),
                sensorRequest.getMaxDeliveryDelay(),
                resultCallback);
    }

    /**
     * Used to re-construct this class from a parcel.
     */
    SensorRegistrationRequest(DataSource sensorSource, DataType dataType,
                              IBinder sensorListener, long interval, long maxReportLatency,
                              PendingIntent pendingIntent, long fastestInterval,
                              int accuracyMode, long maxDeliveryDelay,
                              IBinder resultCallback) {
        // The parameter order follows the ids in writeToParcel: interval (6), maxReportLatency
        // (7), pendingIntent (8), then fastestInterval (9). Values from a parcel must therefore be
        // passed in id order, not field order.
        this.sensorSource = sensorSource;
        this.dataType = dataType;
        // A null listener binder gives a null listener, and writeToParcel writes a null listener
        // back as a null binder, so its absence survives a round trip.
        this.sensorListener = sensorListener == null ? null : sg.SensorListenerStub.asInterface(sensorListener);
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.maxReportLatency = maxReportLatency;
        this.pendingIntent = pendingIntent;
        this.accuracyMode = accuracyMode;
        this.filters = Collections.emptyList();
        this.maxDeliveryDelay = maxDeliveryDelay;
        this.resultCallback = resultCallback != null ? IStatusCallback.Stub.asInterface(resultCallback) : null;
    }

    private SensorRegistrationRequest(DataSource sensorSource,
            DataType dataType, sg.SensorListener sensorListener, PendingIntent pendingIntent,
            long interval, long fastestInterval, long maxReportLatency,
            int accuracyMode, List<hg.Filter> filters,
            long maxDeliveryDelay,
            IStatusCallback resultCallback) {
        this.sensorSource = sensorSource;
        this.dataType = dataType;
        this.sensorListener = sensorListener;
        this.pendingIntent = pendingIntent;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.maxReportLatency = maxReportLatency;
        this.accuracyMode = accuracyMode;
        this.filters = filters;
        this.maxDeliveryDelay = maxDeliveryDelay;
        this.resultCallback = resultCallback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof SensorRegistrationRequest)) {
            return false;
        }

        SensorRegistrationRequest that = (SensorRegistrationRequest) o;
        // Two requests are equal when source, type, listener, the three timing values and accuracy
        // mode match. pendingIntent, maxDeliveryDelay and resultCallback play no part, and
        // hashCode uses the same seven values, so equal requests hash alike.
        return Objects.equal(this.sensorSource, that.sensorSource)
                && Objects.equal(this.dataType, that.dataType)
                && Objects.equal(this.sensorListener, that.sensorListener)
                && this.interval == that.interval
                && fastestInterval == that.fastestInterval
                && maxReportLatency == that.maxReportLatency
                && accuracyMode == that.accuracyMode;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sensorSource, dataType, sensorListener, interval, fastestInterval,
                maxReportLatency, accuracyMode);
    }

    @Override
    public String toString() {
        // Each long is formatted by %s as its plain decimal value. Accuracy mode, pending intent
        // and delay are left out.
        return String.format("SensorRegistrationRequest{type %s source %s interval %s fastest %s latency %s}",
                dataType, sensorSource, interval, fastestInterval, maxReportLatency);
    }

    /**
     * Serializes this {@code SensorRegistrationRequest} into a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull set to false, a null source, type or pending intent is skipped entirely,
        // so no header for that id appears in the parcel.
        SafeParcelWriter.writeParcelable(dest, 1, sensorSource, flags, false);
        SafeParcelWriter.writeParcelable(dest, 2, dataType, flags, false);
        SafeParcelWriter.writeIBinder(dest, 3, sensorListener == null ? null : sensorListener.asBinder(), false);
        // The ids jump from 3 to 6 and from 10 to 12. The longs at ids 6 and 7 come before the
        // pending intent at 8 and fastestInterval at 9, matching the parcel constructor's
        // parameter order.
        SafeParcelWriter.writeLong(dest, 6, interval);
        SafeParcelWriter.writeLong(dest, 7, maxReportLatency);
        SafeParcelWriter.writeParcelable(dest, 8, pendingIntent, flags, false);
        SafeParcelWriter.writeLong(dest, 9, fastestInterval);
        SafeParcelWriter.writeInt(dest, 10, accuracyMode);
        SafeParcelWriter.writeLong(dest, 12, maxDeliveryDelay);
        SafeParcelWriter.writeIBinder(dest, 13,
                resultCallback != null ? resultCallback.asBinder() : null, false);
        SafeParcelWriter.finishObjectHeader(dest, i);
    }
}

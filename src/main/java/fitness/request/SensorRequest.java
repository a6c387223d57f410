/*
 * Stores a sensor subscription's settings. The constructor normalises the three time spans to
 * microseconds, so each getter can convert back into whatever unit the caller asks for. Source,
 * type, accuracy mode and delivery delay are kept as given.
 */
package fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/**
 * What to read from a sensor and how often: the source and type, the sampling interval, the fastest
 * interval and the report latency (kept in microseconds), the accuracy mode and the delivery delay.
 */
public final class SensorRequest {
    private final DataSource dataSource;
    private final DataType dataType;
    private final long intervalMicros;
    private final long fastestIntervalMicros;
    private final long maxReportLatencyMicros;
    private final int accuracyMode;
    /**
     * This value is not passed through the unit, so it stays in whatever unit the caller supplied.
     */
    private final long maxDeliveryDelay;

    public SensorRequest(DataSource dataSource, DataType dataType, long interval, long fastestInterval,
            long maxReportLatency, TimeUnit unit, int accuracyMode, long maxDeliveryDelay) {
        this.dataSource = dataSource;
        this.dataType = dataType;
        // toMicros saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing. For
        // example, 5 SECONDS is stored as 5000000, and a null unit throws here.
        this.intervalMicros = unit.toMicros(interval);
        this.fastestIntervalMicros = unit.toMicros(fastestInterval);
        this.maxReportLatencyMicros = unit.toMicros(maxReportLatency);
        this.accuracyMode = accuracyMode;
        this.maxDeliveryDelay = maxDeliveryDelay;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getInterval(TimeUnit unit) {
        // convert truncates toward zero, so 1500 microseconds read back in MILLISECONDS gives 1,
        // while 5000000 gives 5000.
        return unit.convert(intervalMicros, TimeUnit.MICROSECONDS);
    }

    public long getFastestInterval(TimeUnit unit) {
        return unit.convert(fastestIntervalMicros, TimeUnit.MICROSECONDS);
    }

    public long getMaxReportLatency(TimeUnit unit) {
        return unit.convert(maxReportLatencyMicros, TimeUnit.MICROSECONDS);
    }

    public int getAccuracyMode() {
        return accuracyMode;
    }

    public long getMaxDeliveryDelay() {
        return maxDeliveryDelay;
    }
}

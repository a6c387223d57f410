/*
 * Round-trips the fitness request and result types through their CREATORs and checks each field
 * lands in the right place. Field values are chosen to be distinct so a swapped position is
 * caught. booleanField walks the written SafeParcel by field id to reach flags the classes keep
 * private. Two tests cover equality, hashCode and toString, and one reads a hand-built parcel to
 * show a default for an absent field.
 */
package fitness.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.internal.IStatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.SensorListenerStub;

@RunWith(RobolectricTestRunner.class)
public class FitnessRequestsTest {
    /**
     * The source's toString joins the type name and "phone" with a colon, which the expected
     * sensor text relies on.
     */
    private static final DataType STEPS = new DataType("com.google.step_count.delta");
    private static final DataSource PHONE = new DataSource(STEPS, "phone");
    /**
     * A local Binder stub. The checks on the read callback expect the very same object back,
     * because the binder is read in-process.
     */
    private final IStatusCallback callback = new IStatusCallback.Stub() { };

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = (T) creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    /**
     * Each call builds a new but equal data set, so later comparisons test value equality and not
     * identity.
     */
    private static DataSet dataSet() {
        return new DataSet(PHONE, Arrays.asList(new DataPoint(1_000L, 12f), new DataPoint(2_000L, 30f)));
    }

    /** Reads boolean field {@code id} of what {@code value} writes (the requests keep it private). */
    private static boolean booleanField(Parcelable value, int id) {
        // Writes the value into a new parcel and walks its fields. Any field whose id does not
        // match is skipped by its recorded size.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // validateObjectHeader returns the position where the object ends, which bounds the loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // Each header holds the field id and the field's size, so skipUnknownField can jump
            // past values of any type.
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == id) {
                return SafeParcelReader.readBoolean(parcel, header);
            }
            SafeParcelReader.skipUnknownField(parcel, header);
        }
        // Reaching the end without a match means that id was never written.
        throw new AssertionError("no field " + id);
    }

    @Test
    public void dataSetRequestKeepsSetAndAppend() {
        DataSetRequest read = roundTrip(new DataSetRequest(dataSet(), callback, true), DataSetRequest.CREATOR);
        // The expected request has a null callback and false for the flag, yet equals the read
        // one, so equality ignores both.
        assertEquals(new DataSetRequest(dataSet(), (IStatusCallback) null, false), read);
        // The flag is still true in what the read request writes, as field id 4.
        assertTrue(booleanField(read, 4));
        // A null point list prints as " 0 points".
        assertTrue(new DataSetRequest(new DataSet(PHONE, null), callback, false).toString().contains(" 0 points"));
    }

    @Test
    public void subscriptionRequestKeepsKeepAlive() {
        Subscription subscription = new Subscription(PHONE, STEPS);
        SubscriptionRequest request = new SubscriptionRequest(subscription, true, callback);
        // Field 2 is checked before and after the trip, so a failure points either at the writer
        // or at the reader.
        assertTrue(booleanField(request, 2));
        SubscriptionRequest read = roundTrip(request, SubscriptionRequest.CREATOR);
        assertTrue(booleanField(read, 2));
        assertTrue(read.toString().contains(subscription.toString()));
    }

    @Test
    public void sensorRegistrationKeepsRatesInMicrosAndTheListener() {
        SensorListenerStub listener = new SensorListenerStub() { };
        // Interval 2 s, fastest 1 s and latency 10 s become 2,000,000, 1,000,000 and 10,000,000
        // microseconds in the expected toString. The 3 and 500L do not appear there.
        SensorRequest sensor = new SensorRequest(PHONE, STEPS, 2, 1, 10, TimeUnit.SECONDS, 3, 500L);
        SensorRegistrationRequest request = new SensorRegistrationRequest(sensor, listener, null, callback);
        SensorRegistrationRequest read = roundTrip(request, SensorRegistrationRequest.CREATOR);
        // The read request equals the original and has the same hashCode, listener included.
        assertEquals(request, read);
        assertEquals(request.hashCode(), read.hashCode());
        assertEquals(read.toString(), "SensorRegistrationRequest{type com.google.step_count.delta source "
                + "com.google.step_count.delta:phone interval 2000000 fastest 1000000 latency 10000000}");
        // Changing only the fastest rate from 1 to 2 breaks equality, so that field takes part in
        // equals.
        assertFalse(request.equals(new SensorRegistrationRequest(
                new SensorRequest(PHONE, STEPS, 2, 2, 10, TimeUnit.SECONDS, 3, 500L), listener, null, callback)));
    }

    @Test
    public void dataInsertRequestKeepsSessionSetsAndPoints() {
        Session run = new Session("Morning run", 10L, 20L);
        DataInsertRequest read = roundTrip(new DataInsertRequest(run, Collections.singletonList(dataSet()),
                Collections.singletonList(new DataPoint(5L, 1f)), callback.asBinder()), DataInsertRequest.CREATOR);
        assertEquals(run, read.session);
        assertEquals(Collections.singletonList(dataSet()), read.dataSets);
        assertEquals(Collections.singletonList(new DataPoint(5L, 1f)), read.aggregateDataPoints);
        assertSame(callback, read.callback);
    }

    @Test
    public void dataReadRequestKeepsTimesListsAndFlagsInOrder() {
        DataReadRequest read = roundTrip(new DataReadRequest(100L, 200L, Collections.singletonList(PHONE),
                Collections.singletonList(STEPS), Collections.singletonList(new Session("s", 1L, 2L)),
                true, false, false, true, null), DataReadRequest.CREATOR);
        assertEquals(100L, read.startTimeMillis);
        assertEquals(200L, read.endTimeMillis);
        assertEquals(Collections.singletonList(PHONE), read.dataSources);
        assertEquals(Collections.singletonList(STEPS), read.dataTypes);
        assertEquals(Collections.singletonList(new Session("s", 1L, 2L)), read.sessions);
        assertEquals(Arrays.asList(true, false, false, true), Arrays.asList(read.flag6, read.flag7, read.flag10, read.flag11));
        assertNull(read.callback);
    }

    @Test
    public void dataReadResultKeepsEveryFieldInItsPlace() {
        DataSource aggregate = new DataSource(STEPS, "aggregate");
        List<Long> starts = Arrays.asList(1L, 2L);
        List<Long> ends = Arrays.asList(3L, 4L);
        // Arguments in order: data types, data sources, start 10, end 20, an empty type list,
        // aggregated sources, bucket type 2, bucket length 60,000 ms, activity source, limit 50,
        // two flags, the callback binder, and the interval start and end lists.
        DataReadResult read = roundTrip(new DataReadResult(Collections.singletonList(STEPS), Collections.singletonList(PHONE),
                10L, 20L, Collections.<DataType>emptyList(), Collections.singletonList(aggregate), 2, 60_000L, aggregate,
                50, true, false, callback.asBinder(), starts, ends), DataReadResult.CREATOR);
        assertEquals(Collections.singletonList(aggregate), read.aggregatedDataSources);
        assertEquals(Arrays.asList(10L, 20L, 60_000L), Arrays.asList(read.startTimeMillis, read.endTimeMillis, read.bucketDurationMillis));
        assertEquals(Arrays.asList(2, 50), Arrays.asList(read.bucketType, read.limit));
        assertEquals(aggregate, read.activityDataSource);
        assertTrue(read.flag12 && !read.flag13);
        assertEquals(starts, read.intervalStartTimes);
        assertEquals(ends, read.intervalEndTimes);
        assertSame(callback, read.callback);
    }

    @Test
    public void sessionReadRequestKeepsNamesAndPackages() {
        SessionReadRequest read = roundTrip(new SessionReadRequest("Run", "id7", 1L, 2L, Collections.singletonList(STEPS),
                Collections.singletonList(PHONE), true, false, Arrays.asList("a.b", "c.d"), null, false, true),
                SessionReadRequest.CREATOR);
        assertEquals("Run", read.sessionName);
        assertEquals("id7", read.sessionId);
        assertEquals(Arrays.asList("a.b", "c.d"), read.excludedPackages);
        assertTrue(read.flag7 && !read.flag8 && !read.flag12 && read.flag13);
    }

    @Test
    public void sessionReadRequestWithoutField12ReadsTrue() {
        // Only field 1 and field 11 are written. The absent field 12 reads as true while flag13
        // reads as false, so their defaults differ.
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "Run", false);
        SafeParcelWriter.writeBoolean(parcel, 11, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        SessionReadRequest read = SessionReadRequest.CREATOR.createFromParcel(parcel);
        assertEquals("Run", read.sessionName);
        assertTrue(read.flag12);
        assertFalse(read.flag13);
    }
}

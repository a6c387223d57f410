/*
 * Builds three fitness requests and sends each through a Parcel to its CREATOR, as happens when it
 * crosses to the service, then prints what was read. The data set request inserts two step
 * readings a minute apart, the subscription request uses the same phone source, and the sensor
 * registration asks for ten-second reports.
 */
package example;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.internal.IStatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import fitness.request.DataSetRequest;
import fitness.request.SensorRegistrationRequest;
import fitness.request.SensorRequest;
import fitness.request.SubscriptionRequest;
import sg.SensorListenerStub;

/**
 * README example: an app asks the fitness service to insert a morning's steps, to record steps and
 * to report them from the phone's sensor every ten seconds; each request crosses to the service as
 * a parcel, which the service reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessRequestsExample {

    @Test
    public void run() {
        DataType steps = new DataType("com.google.step_count.delta");
        DataSource phone = new DataSource(steps, "phone");
        IStatusCallback done = new IStatusCallback.Stub() { };
        // Points at 1,000 ms and 61,000 ms are one minute apart, holding 120 and 95 steps.
        DataSet morning = new DataSet(phone, Arrays.asList(new DataPoint(1_000L, 120f), new DataPoint(61_000L, 95f)));

        // Only the data set request is checked for equality after the trip; the other two are just
        // sent and printed.
        assertEquals(new DataSetRequest(morning, done, false), send(new DataSetRequest(morning, done, false), DataSetRequest.CREATOR));
        send(new SubscriptionRequest(new Subscription(phone, steps), true, done), SubscriptionRequest.CREATOR);
        // Rates are given with TimeUnit.SECONDS. As FitnessRequestsTest shows, the request holds
        // them in microseconds: 10 s is 10,000,000, 5 s is 5,000,000 and 60 s is 60,000,000.
        send(new SensorRegistrationRequest(new SensorRequest(phone, steps, 10, 5, 60, TimeUnit.SECONDS, 3, 0L),
                new SensorListenerStub() { }, null, done), SensorRegistrationRequest.CREATOR);
    }

    /**
     * Unlike the test helpers, send does not check that the whole parcel was consumed. It rewinds
     * before reading and recycles the parcel afterwards.
     */
    private static <T> T send(Parcelable request, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T received = creator.createFromParcel(parcel);
        parcel.recycle();
        System.out.println("The service got " + received);
        return received;
    }
}

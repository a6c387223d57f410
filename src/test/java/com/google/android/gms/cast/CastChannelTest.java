/*
 * Tests a session manager against the device controller it creates. The controller's report
 * methods play the remote receiver. The manager posts each report to the main looper, so state and
 * listener calls only appear after idle() runs the queue. The tests cover connect success and
 * failure, routing of messages by namespace, join tasks that wait for a matching session report,
 * volume state, sending, the order of steps on disconnect, stop, and the null check in the client
 * factories.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import castapi.CastStatus;
import castapi.ConnectionListener;
import castclient.CastDeviceController;
import castclient.DeviceStatus;
import castclient.SessionMessage;

@RunWith(RobolectricTestRunner.class)
public class CastChannelTest {
    /**
     * Each ConnectionListener callback is stored as a short string such as "failed 15", in the
     * order it arrives, so a test can compare the whole sequence at once.
     */
    private final List<String> events = new ArrayList<>();
    private CastDevice device;
    private CastSessionManager manager;
    private CastDeviceController receiver;

    @Before
    public void setUp() {
        // Only the id, address, friendly name, model, version and port are set; every other
        // argument is null, zero or false. The friendly name "Living room" shows up again in the
        // text the message listener builds.
        device = new CastDevice("id1", "10.0.0.5", "Living room", "Chromecast", "1", 8009, null, 0, 0, null,
                null, 0, null, null, null, false, null, null);
        ConnectionListener listener = new ConnectionListener() {
            @Override public void onConnected() { events.add("connected"); }
            @Override public void onConnectionFailed(int result) { events.add("failed " + result); }
            @Override public void onDisconnected(int reason) { events.add("disconnected " + reason); }
        };
        // The listener passed to the builder becomes the first entry of the manager's connection
        // listeners, which removedListenerIsNotTold relies on.
        manager = new CastSessionManager(RuntimeEnvironment.getApplication(),
                new CastOptions.CastOptionsBuilder(device, 0, listener, null, null));
        // The test drives this controller to act as the remote side and reads back what the
        // manager sent it through joinedSessions and sentMessages.
        receiver = manager.getController();
    }

    /**
     * Robolectric's main looper is paused, so posted work waits until this runs every queued task.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectResultZeroConnectsAndTellsListeners() {
        // A result of 0 means success. The false check before idle() proves the report is posted
        // and not applied on the caller's thread.
        receiver.reportConnectResult(0);
        assertFalse(manager.isConnected());
        idle();
        assertTrue(manager.isConnected());
        assertEquals(List.of("connected"), events);
    }

    @Test
    public void failedConnectTellsTheCodeAndClearsTheSession() {
        // A session is reported first so the test can show that a failing result (15) also clears
        // the session id and the status, beyond passing the code to listeners.
        receiver.reportSession(new SessionMessage("s1", 1, new CastStatus("Ready")));
        receiver.reportConnectResult(15);
        idle();
        assertFalse(manager.isConnected());
        assertEquals(List.of("failed 15"), events);
        assertNull(manager.getSessionId());
        assertNull(manager.getStatus());
    }

    @Test
    public void messageReachesTheListenerOfItsNamespaceOnly() {
        List<String> got = new ArrayList<>();
        // The listener is keyed by namespace and gets the device, the namespace and the message
        // text.
        manager.addMessageListener("urn:x:chat", (d, ns, msg) -> got.add(d.friendlyName + " " + ns + " " + msg));
        receiver.reportMessage("urn:x:chat", "hello");
        // No listener is registered for this namespace, so the message is dropped.
        receiver.reportMessage("urn:x:other", "lost");
        idle();
        assertEquals(List.of("Living room urn:x:chat hello"), got);
        // After removal, the "late" message goes nowhere and the count stays at one.
        manager.removeMessageListener("urn:x:chat");
        receiver.reportMessage("urn:x:chat", "late");
        idle();
        assertEquals(1, got.size());
    }

    @Test
    public void joinedSessionCompletesWhenTheReceiverReportsIt() {
        // joinSession forwards "id namespace" to the controller at once. The task stays pending
        // until a SessionMessage with the same id is delivered.
        Task<String> join = manager.joinSession("s1", "urn:x:chat");
        assertEquals(List.of("s1 urn:x:chat"), receiver.joinedSessions);
        assertFalse(join.isComplete());
        // The SessionMessage holds the id, a peer count of 3 and the status, and each one ends up
        // in a separate getter below.
        receiver.reportSession(new SessionMessage("s1", 3, new CastStatus("Playing")));
        idle();
        assertEquals("s1", join.getResult());
        // The session future completes with the same id as the join task.
        assertEquals("s1", manager.getSessionFuture().getResult());
        assertEquals(3, manager.getPeerCount());
        assertEquals("Playing", manager.getStatus().statusText);
    }

    @Test
    public void statusReportSetsVolumeAndMute() {
        // DeviceStatus takes the volume, the mute flag and the step count, in that order.
        receiver.reportStatus(new DeviceStatus(0.25, true, 20));
        idle();
        assertEquals(0.25, manager.getVolume(), 0.0);
        assertTrue(manager.isMuted());
        assertEquals(20, manager.getVolumeSteps());
    }

    @Test
    public void sendMessageGoesToTheReceiver() {
        // Sending finishes without idle(), so the task is already successful. The controller
        // records the namespace and payload joined by a space.
        Task<?> sent = manager.sendMessage("urn:x:chat", "{\"t\":1}");
        assertTrue(sent.isSuccessful());
        assertEquals(List.of("urn:x:chat {\"t\":1}"), receiver.sentMessages);
    }

    @Test
    public void disconnectFailsPendingJoinsBeforeListenersHearAndReleasesTheConnection() {
        receiver.reportConnectResult(0);
        // The connect report is still queued while the join is made, so the "connected" event is
        // delivered in the same idle() as the disconnect, ahead of it.
        Task<String> join = manager.joinSession("s2", "urn:x:chat");
        // A one-element array lets the anonymous listener write a flag, because captured locals
        // must be effectively final.
        boolean[] joinFailedFirst = new boolean[1];
        manager.addConnectionListener(new ConnectionListener() {
            @Override public void onConnected() { }
            @Override public void onConnectionFailed(int result) { }
            @Override public void onDisconnected(int reason) { joinFailedFirst[0] = join.isComplete(); }
        });
        receiver.reportDisconnected(2005);
        idle();
        // The listener saw the join already complete, so pending joins are failed before any
        // onDisconnected call.
        assertTrue(joinFailedFirst[0]);
        assertTrue(join.getException() instanceof ApiException);
        assertEquals(List.of("connected", "disconnected 2005"), events);
        assertFalse(manager.isConnected());
        // connectionId is read straight from the manager, as the test shares its package; the
        // controller must have dropped that id.
        assertFalse(receiver.hasConnection(manager.connectionId));
        assertTrue(manager.getDisconnectFuture().isComplete());
    }

    @Test
    public void stopRemovesTheConnectionAndDisconnectsTheReceiver() {
        // stop completes at once, drops the connection and disconnects the controller.
        Task<Void> stop = manager.stop();
        assertTrue(stop.isSuccessful());
        assertFalse(receiver.hasConnection(manager.connectionId));
        assertFalse(receiver.isConnected());
        // A report that arrives after stop reaches no listener, even after idle().
        receiver.reportConnectResult(0);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void removedListenerIsNotTold() {
        // The static accessor returns the registered listeners; index 0 is the one from the
        // builder, despite the local name.
        ConnectionListener options = CastSessionManager.getConnectionListeners(manager).get(0);
        manager.removeListener(options);
        receiver.reportConnectResult(0);
        idle();
        assertTrue(events.isEmpty());
        // Removing the listener only silences it; the manager's own connection state still
        // updates.
        assertTrue(manager.isConnected());
    }

    @Test
    public void clientFactoriesRequireTheOptions() {
        // These options carry a null listener and "s9" as the last argument, and they are enough
        // for the cast client factory.
        CastOptions.CastOptionsBuilder options = new CastOptions.CastOptionsBuilder(device, 0, null, null, "s9");
        // The built client's service is the controller, which holds the very same device instance
        // as the options.
        assertSame(device, ((CastDeviceController) ((castclient.CastConnectionClient) new CastClientFactory()
                .buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, options, null, null))
                .getService()).device);
        try {
            // With null options the factory throws NullPointerException with exactly this message;
            // the AssertionError only fires if nothing is thrown.
            new CastOptionsFactory().buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, null, null, null);
            throw new AssertionError("built without options");
        } catch (NullPointerException expected) {
            assertEquals("Setting the API options is required.", expected.getMessage());
        }
    }
}

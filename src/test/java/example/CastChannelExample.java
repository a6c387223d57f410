/*
 * Walks one cast session from start to end. The app creates the manager, listens on one namespace,
 * and the controller reports a connect, a session, an incoming message and the volume. The app
 * joins the session and sends a message. One idle() then delivers everything queued, the results
 * are printed, and stop() disconnects the controller.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastOptions;
import com.google.android.gms.cast.CastSessionManager;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import castapi.CastStatus;
import castapi.ConnectionListener;
import castclient.CastDeviceController;
import castclient.DeviceStatus;
import castclient.SessionMessage;

/**
 * README example: an app opens a cast channel to a TV, joins the receiver's session, sends and
 * receives a message on its namespace and reads the TV's volume. The TV is the cast receiver
 * stand-in, played through its report methods.
 */
@RunWith(RobolectricTestRunner.class)
public class CastChannelExample {
    /**
     * One namespace is shared by the message listener, the join, the send and the incoming report,
     * so all four meet on the same channel.
     */
    private static final String CHAT = "urn:x-cast:com.example.chat";

    @Test
    public void run() {
        // The address is null; nothing in this run opens a network connection.
        CastDevice tv = new CastDevice("tv-1", null, "Living room TV", "Chromecast", "1", 8009, null, 0, 0,
                null, null, 0, null, null, null, false, null, null);
        ConnectionListener listener = new ConnectionListener() {
            @Override public void onConnected() { System.out.println("Connected to the TV"); }
            @Override public void onConnectionFailed(int result) { System.out.println("Connection failed: " + result); }
            @Override public void onDisconnected(int reason) { System.out.println("Disconnected: " + reason); }
        };
        CastSessionManager channel = new CastSessionManager(RuntimeEnvironment.getApplication(),
                new CastOptions.CastOptionsBuilder(tv, 0, listener, null, null));
        channel.addMessageListener(CHAT, (device, namespace, message) -> System.out.println("TV says " + message));
        CastDeviceController receiver = channel.getController();

        // Success is reported first. The session report that follows carries the joined id, so the
        // join task can complete once the queue runs.
        receiver.reportConnectResult(0);
        Task<String> join = channel.joinSession("session-1", CHAT);
        receiver.reportSession(new SessionMessage("session-1", 2, new CastStatus("Ready")));
        channel.sendMessage(CHAT, "{\"text\":\"hello\"}");
        receiver.reportMessage(CHAT, "{\"text\":\"hi\"}");
        receiver.reportStatus(new DeviceStatus(0.4, false, 20));
        // The reports above are all still queued. This call delivers them in order, so the join
        // result, peer count, status and volume printed below are set.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Joined " + join.getResult() + " with " + channel.getPeerCount() + " peers: "
                + channel.getStatus().statusText);
        System.out.println("The TV got " + receiver.sentMessages);
        System.out.println("Volume " + channel.getVolume() + " in " + channel.getVolumeSteps() + " steps");
        // stop takes effect at once, so the controller is already disconnected when checked on the
        // next line.
        channel.stop();
        assertEquals(false, receiver.isConnected());
        System.out.println("Stopped: the TV is disconnected");
    }
}

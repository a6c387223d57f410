// Stand-in for the cast receiver device and its controller service (play-services-cast, not served).
// It keeps the open connections, the messages sent and the sessions asked for; tests play the device
// through its report methods, which reach every open connection's listener.
package castclient;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.SessionHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CastDeviceController {
    public final CastDevice device;
    public final List<String> sentMessages = new ArrayList<>();
    public final List<String> joinedSessions = new ArrayList<>();
    private final Map<Integer, SessionHolder> connections = new LinkedHashMap<>();
    private boolean connected = true;

    public CastDeviceController(CastDevice device) {
        this.device = device;
    }

    public void addConnection(int connectionId, SessionHolder holder) {
        connections.put(connectionId, holder);
    }

    public void removeConnection(int connectionId) {
        connections.remove(connectionId);
    }

    public boolean hasConnection(int connectionId) {
        return connections.containsKey(connectionId);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only records the namespace and message joined by a space, and nothing reaches a receiver,
     * unlike the Cast SDK's sendMessage, which sends the message to the receiver application on
     * that namespace.
     */
    public void sendMessage(String namespace, String message) {
        sentMessages.add(namespace + " " + message);
    }

    public void joinApplication(String sessionId, String namespace) {
        joinedSessions.add(sessionId + " " + namespace);
    }

    public void reportConnectResult(int result) {
        for (SessionHolder holder : new ArrayList<>(connections.values())) holder.onConnectResult(result);
    }

    public void reportDisconnected(int reason) {
        for (SessionHolder holder : new ArrayList<>(connections.values())) holder.onDisconnected(reason);
    }

    public void reportMessage(String namespace, String payload) {
        for (SessionHolder holder : new ArrayList<>(connections.values())) holder.onMessage(namespace, payload);
    }

    public void reportSession(SessionMessage message) {
        for (SessionHolder holder : new ArrayList<>(connections.values())) holder.onSession(message);
    }

    public void reportStatus(DeviceStatus status) {
        for (SessionHolder holder : new ArrayList<>(connections.values())) holder.onStatus(status);
    }
}

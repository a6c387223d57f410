// Stand-in for play-services-cast's cast client (not served), the CastChannelApi behind a connection to
// one cast device. It keeps the connection state, the listeners, the session and the device's volume
// in memory, and runs its remote calls straight on its device client; the device (CastDeviceController)
// reports back through this manager's SessionHolder.
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import castapi.CastStatus;
import castapi.ConnectionListener;
import castapi.RequestOptions;
import castclient.CastDeviceClient;
import castclient.CastDeviceController;
import castclient.DeviceStatus;
import castclient.SessionMessage;

public class CastSessionManager implements CastChannelApi {
    private static final Logger LOGGER = new Logger();
    private static int nextConnectionId = 1;

    final Map<String, CastOptions.CastListener> messageCallbacks = new HashMap<>();
    final int connectionId = nextConnectionId++;
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();
    private final List<TaskCompletionSource<String>> pendingJoins = new ArrayList<>();
    private final TaskCompletionSource<String> sessionSource = new TaskCompletionSource<>();
    private final TaskCompletionSource<Void> disconnectSource = new TaskCompletionSource<>();
    private final CastDevice device;
    private final CastDeviceClient client;
    private int connectionState;
    private boolean pendingStatusUpdate;
    private boolean pendingDeviceUpdate;
    private String sessionId;
    private int peerCount;
    private CastStatus status;
    private DeviceStatus deviceStatus;

    public CastSessionManager(Context context, CastOptions.CastOptionsBuilder options) {
        device = options.device;
        client = (CastDeviceClient) new CastOptionsFactory().buildClient(context, Looper.getMainLooper(), null, options, null, null);
        if (options.listener != null) connectionListeners.add(options.listener);
        getController().addConnection(connectionId, new SessionHolder(this));
    }

    public CastDeviceController getController() {
        return (CastDeviceController) client.getService();
    }

    public void addConnectionListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.add(listener);
        }
    }

    public Task<String> joinSession(String sessionId, String namespace) {
        return run(new SessionRequestCallback(this, sessionId, namespace, null));
    }

    public Task<Void> stop() {
        return run(new StopCallback(this));
    }

    @SuppressWarnings("unchecked")
    private <T> Task<T> run(RemoteCall call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            call.accept(client, source);
        } catch (RemoteException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    void sendMessageRequest(Object unused, String namespace, String message, CastDeviceClient deviceClient, TaskCompletionSource<Void> source) {
        ((CastDeviceController) deviceClient.getService()).sendMessage(namespace, message);
        // In this stub the task succeeds as soon as the message is handed to the controller,
        // without waiting for the device. In Cast, the send task finishes only once the send is
        // reported as done or failed.
        source.setResult(null);
    }

    void startSession(String sessionId, String namespace, RequestOptions options, CastDeviceClient deviceClient, TaskCompletionSource<String> source) {
        ((CastDeviceController) deviceClient.getService()).joinApplication(sessionId, namespace);
        synchronized (pendingJoins) {
            pendingJoins.add(source);
        }
    }

    static void cancelPendingRequests(CastSessionManager m) {
        synchronized (m.pendingJoins) {
            for (TaskCompletionSource<String> source : m.pendingJoins) {
                source.trySetException(new ApiException(new Status(CommonStatusCodes.INTERRUPTED)));
            }
            m.pendingJoins.clear();
        }
    }

    static void setConnectionState(CastSessionManager m, int state) {
        m.connectionState = state;
    }

    static List<ConnectionListener> getConnectionListeners(CastSessionManager m) {
        return m.connectionListeners;
    }

    static void clearSession(CastSessionManager m) {
        m.sessionId = null;
        m.peerCount = 0;
        m.status = null;
    }

    static void releaseConnection(CastSessionManager m, int connectionId) {
        m.getController().removeConnection(connectionId);
        m.disconnectSource.trySetResult(null);
    }

    static CastDevice getCastDevice(CastSessionManager m) {
        return m.device;
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static void setPendingStatusUpdate(CastSessionManager m, boolean pending) {
        m.pendingStatusUpdate = pending;
    }

    static void setPendingDeviceUpdate(CastSessionManager m, boolean pending) {
        m.pendingDeviceUpdate = pending;
    }

    static void dispatchSessionMessage(CastSessionManager m, SessionMessage message) {
        m.pendingDeviceUpdate = false;
        m.sessionId = message.sessionId;
        m.peerCount = message.peerCount;
        m.status = message.status;
        synchronized (m.pendingJoins) {
            for (TaskCompletionSource<String> source : m.pendingJoins) source.trySetResult(message.sessionId);
            m.pendingJoins.clear();
        }
        m.sessionSource.trySetResult(message.sessionId);
    }

    static void dispatchStatus(CastSessionManager m, DeviceStatus status) {
        m.pendingStatusUpdate = false;
        m.deviceStatus = status;
    }

    @Override public int getPeerCount() { return peerCount; }
    @Override public Task getSessionFuture() { return sessionSource.getTask(); }
    @Override public CastStatus getStatus() { return status; }
    @Override public Task getDisconnectFuture() { return disconnectSource.getTask(); }
    @Override public boolean isConnected() { return connectionState == 2; }
    @Override public boolean isMuted() { return deviceStatus != null && deviceStatus.muted; }
    @Override public String getSessionId() { return sessionId; }
    @Override public double getVolume() { return deviceStatus == null ? 0d : deviceStatus.volume; }
    @Override public int getVolumeSteps() { return deviceStatus == null ? 0 : deviceStatus.volumeSteps; }

    @Override
    public Task sendMessage(String namespace, String message) {
        return run(new MessageCallback(this, null, namespace, message));
    }

    @Override
    public Task addMessageListener(String namespace, CastOptions.CastListener listener) {
        synchronized (messageCallbacks) {
            messageCallbacks.put(namespace, listener);
        }
        // In this stub the listener is stored locally and the returned task is already complete.
        // In Cast, the callback is registered through the remote service before the task finishes.
        return Tasks.forResult(null);
    }

    @Override
    public void removeListener(ConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }

    @Override
    public Task removeMessageListener(String namespace) {
        synchronized (messageCallbacks) {
            messageCallbacks.remove(namespace);
        }
        return Tasks.forResult(null);
    }

    static final class Logger {
        void debug(String format, Object... args) {
            Log.d("CastSessionManager", String.format(format, args));
        }
    }
}

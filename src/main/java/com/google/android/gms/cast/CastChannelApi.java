/*
 * Declares what a cast channel exposes: peer count, connection and mute state, status, session id
 * and volume, plus Task-returning calls for the session, disconnection, sending messages and
 * adding or removing message listeners.
 */
package com.google.android.gms.cast;

import castapi.CastStatus;
import castapi.ConnectionListener;
import com.google.android.gms.tasks.Task;

public interface CastChannelApi {
    int getPeerCount();

    Task getSessionFuture();

    CastStatus getStatus();

    Task getDisconnectFuture();

    boolean isConnected();

    boolean isMuted();

    String getSessionId();

    Task sendMessage(String message, String payload);

    Task addMessageListener(String channel, CastOptions.CastListener listener);

    void removeListener(ConnectionListener callback);

    Task removeMessageListener(String message);

    double getVolume();

    int getVolumeSteps();
}

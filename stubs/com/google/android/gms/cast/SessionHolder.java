// Stand-in for play-services-cast's device-listener binder (not served): it takes the device's reports
// and posts the matching task to the main thread for its manager.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import castclient.DeviceStatus;
import castclient.SessionMessage;

public final class SessionHolder {
    public final CastSessionManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SessionHolder(CastSessionManager manager) {
        this.manager = manager;
    }

    public void onConnectResult(int result) {
        handler.post(new StateChangeTask(this, result));
    }

    public void onDisconnected(int reason) {
        handler.post(new ListenerNotifyTask(this, reason));
    }

    public void onMessage(String namespace, String payload) {
        handler.post(new NamespaceMessageTask(this, namespace, payload));
    }

    public void onSession(SessionMessage message) {
        handler.post(new SessionDispatchTask(this, message));
    }

    public void onStatus(DeviceStatus status) {
        handler.post(new StatusDispatchTask(this, status));
    }
}

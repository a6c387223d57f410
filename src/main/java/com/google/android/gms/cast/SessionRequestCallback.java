/*
 * RemoteCall that starts a session. When invoked with the connected CastDeviceClient and a
 * TaskCompletionSource, it calls the manager's startSession with the stored session id and
 * namespace, and passes null in place of request options.
 */
package com.google.android.gms.cast;

import castapi.RequestOptions;
import castclient.CastDeviceClient;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SessionRequestCallback implements RemoteCall {
   public final CastSessionManager client;
   public final String sessionId;
   public final String namespace;

   @Override
   public final void accept(Object task, Object completionSource) {
      this.client.startSession(this.sessionId, this.namespace, null, (CastDeviceClient) task, (TaskCompletionSource) completionSource);
   }

   // The options argument is accepted but not forwarded
   public SessionRequestCallback(CastSessionManager client, String sessionId, String namespace, RequestOptions options) {
      this.client = client;
      this.sessionId = sessionId;
      this.namespace = namespace;
   }
}

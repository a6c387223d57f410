/*
 * RemoteCall that sends a message request. Once it receives the connected CastDeviceClient and a
 * TaskCompletionSource, it forwards the stored namespace and session id to the manager's
 * sendMessageRequest, which receives the source so it can complete the task.
 */
package com.google.android.gms.cast;

import castclient.CastDeviceClient;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MessageCallback implements RemoteCall {
   public final CastSessionManager client;
   public final String namespace;
   public final String sessionId;

   @Override
   public final void accept(Object task, Object completionSource) {
      // The first argument to sendMessageRequest is always null from here.
      this.client.sendMessageRequest(null, this.namespace, this.sessionId, (CastDeviceClient)task, (TaskCompletionSource)completionSource);
   }

   // The second argument is accepted but not stored
   public MessageCallback(CastSessionManager client, String ignored, String namespace, String sessionId) {
      this.client = client;
      this.namespace = namespace;
      this.sessionId = sessionId;
   }
}

/*
 * RemoteCall that ends the cast connection. Using the connected client's service, it removes the
 * owner's connection id and then disconnects. It then completes the task with a null result.
 */
package com.google.android.gms.cast;

import castclient.CastDeviceClient;
import castclient.CastDeviceController;
import com.google.android.gms.common.api.internal.RemoteCall;
import commoninternal.BaseClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StopCallback implements RemoteCall {
   public final CastSessionManager owner;

   @Override
   public final void accept(Object task, Object completionSource) {
      BaseClient client = (CastDeviceClient)task;
      TaskCompletionSource completer = (TaskCompletionSource)completionSource;
      ((CastDeviceController)client.getService()).removeConnection(this.owner.connectionId);
      ((CastDeviceController)client.getService()).disconnect();
      // The task is completed with null only if both service calls returned without throwing.
      completer.setResult(null);
   }

   public StopCallback(CastSessionManager owner) {
      this.owner = owner;
   }
}

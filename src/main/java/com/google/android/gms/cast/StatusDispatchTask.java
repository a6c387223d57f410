/*
 * Runnable that passes a received DeviceStatus to CastSessionManager.dispatchStatus for the
 * holder's manager, so status handling runs on the thread that executes the task.
 */
package com.google.android.gms.cast;

import castclient.DeviceStatus;

public final class StatusDispatchTask implements Runnable {
   public final SessionHolder holder;
   public final DeviceStatus status;

   @Override
   public final void run() {
      CastSessionManager.dispatchStatus(this.holder.manager, this.status);
   }

   public StatusDispatchTask(SessionHolder holder, DeviceStatus status) {
      this.holder = holder;
      this.status = status;
   }
}

/*
 * Runnable that delivers an incoming payload to the listener registered for its namespace,
 * together with the manager's cast device, or logs and drops the payload when no listener is
 * registered.
 */
package com.google.android.gms.cast;

import java.util.Map;

public final class NamespaceMessageTask implements Runnable {
   public final SessionHolder holder;
   public final String namespace;
   public final String payload;

   @Override
   public final void run() {
      Map callbacks = this.holder.manager.messageCallbacks;
      String key = this.namespace;
      CastOptions.CastListener listener;
      // Only the map lookup runs under the map's lock; the listener is called after the lock is
      // released, so listener code never runs while holding it.
      synchronized(callbacks) {
         listener = (CastOptions.CastListener)this.holder.manager.messageCallbacks.get(key);
      }

      if (listener != null) {
         listener.onMessageReceived(CastSessionManager.getCastDevice(this.holder.manager), key, this.payload);
      } else {
         CastSessionManager.getLogger().debug("Discarded message for unknown namespace '%s'", key);
      }
   }

   public NamespaceMessageTask(SessionHolder holder, String namespace, String payload) {
      this.holder = holder;
      this.namespace = namespace;
      this.payload = payload;
   }
}

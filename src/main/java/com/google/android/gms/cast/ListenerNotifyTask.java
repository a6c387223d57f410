/*
 * Runnable that tears down a cast session. It cancels pending requests and sets the connection
 * state to 1. It then reports the stored count to every registered listener's onDisconnected, and
 * finally clears the session and releases the manager's connection.
 */
package com.google.android.gms.cast;

import castapi.ConnectionListener;

import java.util.Iterator;
import java.util.List;

public final class ListenerNotifyTask implements Runnable {
   public final SessionHolder holder;
   public final int count;

   @Override
   public final void run() {
      CastSessionManager.cancelPendingRequests(this.holder.manager);
      CastSessionManager.setConnectionState(this.holder.manager, 1);
      int c = this.count;
      Object lock = CastSessionManager.getConnectionListeners(holder.manager);
      // The listener list is its own lock, so code that also locks it cannot change it during this
      // iteration.
      synchronized(lock) {
         Iterator<ConnectionListener> iterator = ((List<ConnectionListener>) CastSessionManager.getConnectionListeners(holder.manager)).iterator();

        while (iterator.hasNext()) {
            ConnectionListener listener = iterator.next();
            listener.onDisconnected(c);
         }
      }

      CastSessionManager.clearSession(holder.manager);
      CastSessionManager.releaseConnection(holder.manager, holder.manager.connectionId);
   }

   public ListenerNotifyTask(SessionHolder holder, int count) {
      this.holder = holder;
      this.count = count;
   }
}

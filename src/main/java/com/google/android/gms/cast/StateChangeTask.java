/*
 * Runnable that applies the outcome of a connection attempt to the manager. A result of 0 sets
 * state 2, flags pending status and device updates, and calls onConnected on each listener. Any
 * other value sets state 1, passes the code to each listener's onConnectionFailed, and then clears
 * the session.
 */
package com.google.android.gms.cast;

import castapi.ConnectionListener;

import java.util.List;

public final class StateChangeTask implements Runnable {
   public final SessionHolder holder;
   public final int state;

   @Override
   public final void run() {
      SessionHolder current = this.holder;
      int result = this.state;
      // A zero result means the connection was established
      if (result == 0) {
         CastSessionManager.setConnectionState(current.manager, 2);
         // Both pending flags are set before the listeners run, so they are already marked when
         // onConnected fires.
         CastSessionManager.setPendingStatusUpdate(current.manager, true);
         CastSessionManager.setPendingDeviceUpdate(current.manager, true);
         // The listener list doubles as its own lock, so code that also locks it cannot change it
         // while this loop runs.
         synchronized(CastSessionManager.getConnectionListeners(this.holder.manager)) {
            for (ConnectionListener listener : (List<ConnectionListener>) CastSessionManager.getConnectionListeners(this.holder.manager)) {
               listener.onConnected();
            }
         }
      } else {
         CastSessionManager.setConnectionState(current.manager, 1);
         synchronized(CastSessionManager.getConnectionListeners(this.holder.manager)) {
            for (ConnectionListener listener : (List<ConnectionListener>) CastSessionManager.getConnectionListeners(this.holder.manager)) {
               listener.onConnectionFailed(result);
            }
         }

         // The session is cleared only after every listener has seen the failure code.
         CastSessionManager.clearSession(this.holder.manager);
      }
   }

   public StateChangeTask(SessionHolder holder, int state) {
      this.holder = holder;
      this.state = state;
   }
}

/*
 * Runnable that hands a received SessionMessage to CastSessionManager.dispatchSessionMessage for
 * the holder's manager, so delivery happens on whichever thread runs the task.
 */
package com.google.android.gms.cast;

import castclient.SessionMessage;

public final class SessionDispatchTask implements Runnable {
   public final SessionHolder holder;
   public final SessionMessage message;

   @Override
   public final void run() {
      CastSessionManager.dispatchSessionMessage(this.holder.manager, this.message);
   }

   public SessionDispatchTask(SessionHolder holder, SessionMessage message) {
      this.holder = holder;
      this.message = message;
   }
}

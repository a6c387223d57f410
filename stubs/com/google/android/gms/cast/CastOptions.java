// Stand-in for play-services-cast's Cast.CastOptions (not served): the options a cast client is built
// from, and the listener for messages on one namespace.
package com.google.android.gms.cast;

import android.os.Bundle;

import castapi.ConnectionListener;

public final class CastOptions {
    private CastOptions() {
    }

    public interface CastListener {
        void onMessageReceived(CastDevice device, String namespace, String message);
    }

    public static final class CastOptionsBuilder {
        public final CastDevice device;
        public final int flags;
        public final ConnectionListener listener;
        public final Bundle extras;
        public final String sessionId;

        /**
         * No argument is checked here, unlike Cast.CastOptions.Builder in play-services-cast,
         * which rejects a null device.
         */
        public CastOptionsBuilder(CastDevice device, int flags, ConnectionListener listener, Bundle extras, String sessionId) {
            this.device = device;
            this.flags = flags;
            this.listener = listener;
            this.extras = extras;
            this.sessionId = sessionId;
        }
    }
}

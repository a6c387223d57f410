/*
 * Builds the Api client backed by CastDeviceClient. It casts the options object to
 * CastOptionsBuilder, requires it to be non-null, and forwards the device, flags, extras and
 * session id, with the connection callbacks, to the client constructor.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import castclient.CastDeviceClient;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ClientSettings;

final class CastOptionsFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object opt, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
      CastOptions.CastOptionsBuilder options = (CastOptions.CastOptionsBuilder)opt;
      Preconditions.checkNotNull(options, "Setting the API options is required.");
      // The builder's listener is not passed to this client, but its session id is.
      return new CastDeviceClient(context, looper, settings, options.device, options.flags, options.extras, options.sessionId, callbacks, failureListener);
   }

}

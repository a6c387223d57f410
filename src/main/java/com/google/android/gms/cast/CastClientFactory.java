/*
 * Builds the Api client for a cast connection. It casts the opaque options object to
 * CastOptionsBuilder and requires it to be non-null, then passes the builder's device, flags,
 * listener and extras, with the connection callbacks, into a new CastConnectionClient.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import castclient.CastConnectionClient;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ClientSettings;

final class CastClientFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object opt, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
      CastOptions.CastOptionsBuilder b = (CastOptions.CastOptionsBuilder)opt;
      // A null options object fails here with this message, before any client is built.
      Preconditions.checkNotNull(b, "Setting the API options is required.");
      return new CastConnectionClient(context, looper, settings, b.device, b.flags, b.listener, b.extras, callbacks, failureListener);
   }

}

// Stand-in for play-services-cast's GoogleApiClient-side connection client (not served): its service is
// the device's controller, and it keeps the listener it was built with.
package castclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import castapi.ConnectionListener;
import commoninternal.BaseClient;

public final class CastConnectionClient extends BaseClient {
    public final ConnectionListener listener;

    public CastConnectionClient(Context context, Looper looper, ClientSettings settings, CastDevice device, int flags,
            ConnectionListener listener, Bundle extras, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failureListener) {
        super(new CastDeviceController(device));
        this.listener = listener;
    }
}

// Stand-in for play-services-cast's device client (not served): its service is the device's controller.
package castclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import commoninternal.BaseClient;

public final class CastDeviceClient extends BaseClient {
    public final String sessionId;

    public CastDeviceClient(Context context, Looper looper, ClientSettings settings, CastDevice device, int flags,
            Bundle extras, String sessionId, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failureListener) {
        super(new CastDeviceController(device));
        this.sessionId = sessionId;
    }
}

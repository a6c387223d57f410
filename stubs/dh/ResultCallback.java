// Stand-in for Google Fit's status-callback binder interface (IStatusCallback, play-services-fitness, not served).
package dh;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
}

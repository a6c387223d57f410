// Stand-in for Google Fit's sensor-event-listener binder interface (ISensorEventListener, play-services-fitness, not served).
package sg;

import android.os.IInterface;

public interface SensorListener extends IInterface {
}

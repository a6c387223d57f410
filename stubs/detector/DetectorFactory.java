// Stand-in for the detector engine's factory: it creates in-memory detectors and keeps them in the
// order they were made.
package detector;

import java.util.ArrayList;
import java.util.List;

public final class DetectorFactory {
    private static final List<Detector> created = new ArrayList<>();

    private DetectorFactory() {
    }

    public static synchronized Detector create(DetectorOptions options) {
        Detector detector = new Detector(options);
        created.add(detector);
        return detector;
    }

    public static synchronized List<Detector> getCreated() {
        return new ArrayList<>(created);
    }
}

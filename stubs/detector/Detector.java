// Stand-in for a detector engine session: it keeps its options in memory and reports, for an
// image, the results it was told for that image (none otherwise).
package detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Detector {
    private static final Map<Object, List<DetectionResult>> known = new IdentityHashMap<>();

    private final DetectorOptions options;
    private boolean closed;

    Detector(DetectorOptions options) {
        this.options = options;
    }

    /**
     * What the engine reports for this image.
     */
    public static synchronized void setResults(Object image, List<DetectionResult> results) {
        known.put(image, new ArrayList<>(results));
    }

    public Detection process(Object image) {
        if (closed) {
            throw new IllegalStateException("detector is closed");
        }
        synchronized (Detector.class) {
            List<DetectionResult> results = known.get(image);
            return new Detection(results == null ? Collections.emptyList() : new ArrayList<>(results));
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public DetectorOptions getOptions() {
        return options;
    }

    public static final class Detection {
        private final List<DetectionResult> result;

        Detection(List<DetectionResult> result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}

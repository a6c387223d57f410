// Stand-in for one result of the detector engine: a label and its confidence.
package detector;

public final class DetectionResult {
    private final String label;
    private final float confidence;

    public DetectionResult(String label, float confidence) {
        this.label = label;
        this.confidence = confidence;
    }

    public String getLabel() { return label; }
    public float getConfidence() { return confidence; }
}

// Stand-in for the detector engine's input context: the size and rotation of the input images;
// two contexts are equal when all three match.
package inputcontext;

public final class InputContext {
    private final int width;
    private final int height;
    private final int rotation;

    public InputContext(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InputContext)) {
            return false;
        }
        InputContext other = (InputContext) o;
        return width == other.width && height == other.height && rotation == other.rotation;
    }

    @Override
    public int hashCode() {
        return (width * 31 + height) * 31 + rotation;
    }
}

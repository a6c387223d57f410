// Stand-in for the detector engine's input: an image with the context it was taken in.
package input;

import inputcontext.InputContext;

public final class FilterInput {
    private final Object image;
    private final InputContext context;

    public FilterInput(Object image, InputContext context) {
        this.image = image;
        this.context = context;
    }

    public Object getImage() { return image; }
    public InputContext getContext() { return context; }
}

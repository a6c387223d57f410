package us.zoom.proguard;

/**
 * The co-hosts of the meeting may have changed; isChanged tells whether they did.
 */
public class CoHostChangeEvent {
    private final boolean mChanged;

    /**
     * false means the event came though the co-hosts stayed the same.
     */
    public CoHostChangeEvent(boolean changed) {
        mChanged = changed;
    }

    public boolean isChanged() { return mChanged; }
}

package us.zoom.proguard;

/**
 * Told when the shared content's size changes.
 */
public interface ShareRenderCallback {
    /**
     * The user is named by instance type and id together.
     */
    void updateShareDataSize(int confInstType, long userId);
}

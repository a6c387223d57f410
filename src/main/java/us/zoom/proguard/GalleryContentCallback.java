package us.zoom.proguard;

/**
 * Told by a gallery content UI when the gallery's tiles should be shown again.
 */
public interface GalleryContentCallback {
    /** Which tiles the gallery shows has changed. */
    void onVisibilityChanged();

    /** What the gallery's tiles show has changed. */
    void onContentChanged();
}

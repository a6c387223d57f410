package us.zoom.proguard;

import androidx.fragment.app.Fragment;

/**
 * The part of a gallery (normal, immersive or spotlight) that watches the meeting's events for a
 * fragment and tells its callback when the tiles shown or their content change.
 */
public interface GalleryContentUI {
    int getGalleryType();
    /**
     * Starts watching the meeting's events for the fragment; changes reach the callback set with
     * setContentCallback.
     */
    void registerObservers(Fragment fragment);
    void clearCallbacks();
    void setContentCallback(GalleryContentCallback callback);
}

package us.zoom.proguard;

import androidx.fragment.app.Fragment;

/**
 * The part of a gallery that watches the meeting's events for a fragment and keeps its page count.
 */
public interface GalleryViewPagerUI {
    void registerObservers(Fragment fragment);
    int getGalleryViewMode();
    void clearCallbacks();
    /**
     * Sets the callback that is told when the page count changes.
     */
    void setViewPagerCallback(GalleryViewPagerCallback callback);
}

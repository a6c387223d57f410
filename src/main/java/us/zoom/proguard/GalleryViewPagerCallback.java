package us.zoom.proguard;

/**
 * Told by a gallery view pager UI when the gallery's page count changes.
 */
public interface GalleryViewPagerCallback {
    /**
     * Gives the gallery's new number of pages.
     */
    void onPageCountChanged(int pageCount);
}

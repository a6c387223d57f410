package us.zoom.proguard;

/**
 * A proxy of a gallery of user videos, that can make the gallery show the meeting's users again.
 */
public interface UserVideoGalleryUiProxy {
    /**
     * This is the only call a gallery proxy has to take.
     */
    void updateSubscription();
}

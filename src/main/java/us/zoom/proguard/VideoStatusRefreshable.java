package us.zoom.proguard;

/**
 * A view that shows a user's video status and can refresh it.
 */
public interface VideoStatusRefreshable {
    /**
     * The call takes no argument; the view rereads the status itself.
     */
    void refreshVideoStatus();
}

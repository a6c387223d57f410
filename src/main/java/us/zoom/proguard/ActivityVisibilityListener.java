package us.zoom.proguard;

/**
 * Told when an activity is shown (started) and hidden (stopped).
 */
public interface ActivityVisibilityListener {
    void onHidden();

    void onShown();
}

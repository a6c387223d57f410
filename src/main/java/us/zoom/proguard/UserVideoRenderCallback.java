/*
 * Lists the meeting events a user-video render view reacts to, each as its own method, so a view
 * handles only what changed instead of redrawing everything.
 */
package us.zoom.proguard;

/**
 * The meeting's events that a user-video render view takes.
 */
public interface UserVideoRenderCallback {
    void handleMyAudioTypeChanged();
    void notifyActiveVideoChanged();
    void notifyAvatarPermissionChanged();
    void notifyNameTagChanged(RenderDataEvent event);
    void notifyNetworkRestrictionChanged();
    /**
     * Status events that can touch several users at once take a RenderUserListEvent, while changes
     * to one user's look take a RenderDataEvent; the no-argument methods leave the view to read
     * the current state itself.
     */
    void notifyNetworkStatusChanged(RenderUserListEvent event);
    void notifyPictureReady(RenderUserListEvent event);
    void notifySkintoneChanged(RenderDataEvent event);
    void notifySwitchCamera(boolean isBefore);
    void notifyUserAudioStatus(RenderUserListEvent event);
    void notifyUserNameChanged(RenderDataEvent event);
    void notifyUserVideoStatusChanged(RenderUserListEvent event);
    void notifyWatermarkStatusChanged();
    void onSpotlightStatusChanged();
    void onVideoFocusModeWhitelistChanged();
    void updateAspectMode();
}

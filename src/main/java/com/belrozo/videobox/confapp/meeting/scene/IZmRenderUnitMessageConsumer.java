/*
 * The meeting events a render unit takes and passes on to each of its extensions. Units and
 * extensions share this interface, so a unit forwards each call as it stands. Audio, network,
 * picture and video events each come both without arguments and with a RenderStatusEvent. Name,
 * name tag and skin tone changes carry a RenderDataEvent.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import java.util.List;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderStatusEvent;
import us.zoom.proguard.ShareUserInfo;

/**
 * The meeting's events that a render unit, and each of its extensions, takes.
 */
public interface IZmRenderUnitMessageConsumer {
    void doRenderOperations(List<ShareUserInfo> renderInfo);
    void onActiveVideoChanged();
    void onAfterSwitchCamera();
    void onAttentionWhitelistChanged();
    void onAudioStatusChanged();
    void onAudioStatusChanged(RenderStatusEvent event);
    void onAvatarPermissionChanged();
    void onBeforeSwitchCamera();
    void onNameChanged(RenderDataEvent event);
    void onNameTagChanged(RenderDataEvent event);
    void onNetworkRestrictionModeChanged();
    void onNetworkStatusChanged();
    void onNetworkStatusChanged(RenderStatusEvent event);
    void onPictureReady();
    void onPictureReady(RenderStatusEvent event);
    void onSkintoneChanged(RenderDataEvent event);
    void onSpotlightStatusChanged();
    void onVideoFocusModeWhitelistChanged();
    void onVideoStatusChanged();
    void onVideoStatusChanged(RenderStatusEvent event);
    void onWatermarkStatusChanged();
}

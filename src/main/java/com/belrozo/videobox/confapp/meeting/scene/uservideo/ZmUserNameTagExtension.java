/*
 * Manages a TextView on a user-video unit's cover that shows the user's screen name. Starting
 * creates the view once, adds it at the bottom-start of the cover, has its size observed and then
 * sets the text; updating only refreshes the text. Stopping ends the size observation, clears the
 * reported size and detaches the view, so a later start builds a new one. Name-change events
 * refresh the text only when they match this unit's conference instance and user; the other event
 * hooks do nothing.
 */
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnitExtension;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderStatusEvent;

/**
 * The name tag of a user-video unit: the user's screen name at the bottom left of the unit's
 * cover, while the extensions may show; its group is told of each change of its size.
 */
public class ZmUserNameTagExtension extends ZmBaseRenderUnitExtension {
    private TextView mNameView;

    public ZmUserNameTagExtension() {
        super(1);
    }

    @Override
    public void checkStartExtension() {
        super.checkStartExtension();
        FrameLayout cover = getUnitCover();
        // Without a cover, or when extensions may not show, nothing is created, and an existing
        // name view is left as it is.
        if (cover == null || !allowShowExtension()) {
            return;
        }
        // The view is built only once per start, so repeated start checks just refresh the text
        // instead of adding a second view.
        if (mNameView == null) {
            mNameView = new TextView(cover.getContext());
            mNameView.setTextColor(Color.WHITE);
            cover.addView(mNameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            // Observing the size lets the extension group learn the tag's width, which the
            // reaction extension uses to sit to the right of the tag.
            observeExtensionSize(mNameView);
        }
        mNameView.setText(getScreenName());
    }

    @Override
    public void checkStopExtension() {
        super.checkStopExtension();
        if (mNameView != null) {
            // The size observation ends and the stored size is cleared while the view still
            // exists, before it is detached.
            stopObserveExtensionSize(mNameView);
            clearExtensionSize();
        }
        if (mNameView != null && mNameView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mNameView.getParent()).removeView(mNameView);
        }
        // Dropping the reference makes the next start create and add a fresh view.
        mNameView = null;
    }

    @Override
    public void checkUpdateExtension() {
        super.checkUpdateExtension();
        // There is no view before start or after stop, so updates are ignored then.
        if (mNameView != null) {
            mNameView.setText(getScreenName());
        }
    }

    /** Shows the new name when the event is about this unit's user. */
    @Override
    public void onNameChanged(RenderDataEvent event) {
        if (mHostUnit instanceof IZmUserSubscribingRenderUnit
                && event.getConfInstType() == mHostUnit.getConfInstType()
                && event.getUserId() == ((IZmUserSubscribingRenderUnit) mHostUnit).getUserId()) {
            checkUpdateExtension();
        }
    }

    private String getScreenName() {
        if (!(mHostUnit instanceof IZmUserSubscribingRenderUnit)) {
            // An empty name is shown when the host is not a user unit or the user is not found.
            return "";
        }
        CmmUser user = ConfInstManager.getInstance().getConfInst(mHostUnit.getConfInstType())
                .getUserById(((IZmUserSubscribingRenderUnit) mHostUnit).getUserId());
        return user == null ? "" : user.getScreenName();
    }

    @Override public void onActiveVideoChanged() {}
    @Override public void onAfterSwitchCamera() {}
    @Override public void onAttentionWhitelistChanged() {}
    @Override public void onAudioStatusChanged() {}
    @Override public void onAudioStatusChanged(RenderStatusEvent event) {}
    @Override public void onAvatarPermissionChanged() {}
    @Override public void onBeforeSwitchCamera() {}
    @Override public void onNameTagChanged(RenderDataEvent event) {}
    @Override public void onNetworkRestrictionModeChanged() {}
    @Override public void onNetworkStatusChanged() {}
    @Override public void onNetworkStatusChanged(RenderStatusEvent event) {}
    @Override public void onPictureReady() {}
    @Override public void onPictureReady(RenderStatusEvent event) {}
    @Override public void onSkintoneChanged(RenderDataEvent event) {}
    @Override public void onSpotlightStatusChanged() {}
    @Override public void onVideoFocusModeWhitelistChanged() {}
    @Override public void onVideoStatusChanged() {}
    @Override public void onVideoStatusChanged(RenderStatusEvent event) {}
    @Override public void onWatermarkStatusChanged() {}
}

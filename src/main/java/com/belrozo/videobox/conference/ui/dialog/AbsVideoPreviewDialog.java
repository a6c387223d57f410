/*
 * Abstract dialog fragment that shows a rounded camera preview before the user enters a meeting
 * and records whether they join with video on or off. onCreateView inflates the subclass layout,
 * wires the click handler and fills in the never-confirm checkbox, the virtual-background download
 * panel and the webinar name tag. onStart starts the preview once camera permission is granted,
 * onStop stops it, and dismiss and onDestroy release it. Subclasses feed download status through
 * onDownloadTempVBStatus, which keeps the download panel and the virtual-background interception
 * flag in step. The GPU listener is registered only between onResume and onPause, so the
 * virtual-background button is refreshed while the dialog is in the foreground.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUserNameTag;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;
import com.belrozo.videobox.confapp.meeting.videoeffects.ZmVideoEffectsMgr;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.VideoBackgroundImageMgr;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.ZmBaseConfPermissionActivity;
import com.belrozo.videobox.util.GpuInfoMgr;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.utils.meeting.PreviewUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmPermissionUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.utils.ZmViewUtils;
import us.zoom.androidlib.widget.ZMCheckedTextView;
import us.zoom.proguard.ConfActivity;
import us.zoom.proguard.ConfActivityUtils;
import us.zoom.videomeetings.R;

/**
 * Base dialog showing the camera preview before joining with or without video.
 */
public abstract class AbsVideoPreviewDialog extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView from the subclass layout; every use checks it for null because a layout
     * may not contain R.id.previewVideoView.
     */
    protected ZmPreviewVideoView previewView;

    /**
     * Converted to pixels in startPreview before it is applied as the preview's corner radius.
     */
    public static final float ROUND_RADIUS_DP = 10.0f;

    /**
     * Dereferenced without a null check in onClick, refreshPreviewState and joinMeeting, so every
     * subclass layout must contain R.id.chkTurnOnVideoWithoutPreview.
     */
    private ZMCheckedTextView neverConfirmCheck;

    /**
     * The views below may be absent from a subclass layout; the methods that use them null-check
     * them first and do nothing when one is missing.
     */
    private View noPreviewOption;
    private View videoContainerPanel;
    private View virtualBgButton;
    private View virtualBgContainer;
    private View virtualBgTip;

    private View downloadPanel;
    private View downloadProgress;
    private ImageView downloadStatusIcon;
    private TextView downloadStatusText;
    private View nameTagPanel;

    /**
     * Limits the camera permission request to one per dialog instance; it is never reset, so later
     * startPreview calls without permission simply return.
     */
    private boolean cameraPermissionRequested = false;


    /**
     * GPU information can arrive after onResume has already evaluated the button, so this re-runs
     * the check that decides whether video effects can be set.
     */
    private GpuInfoMgr.GpuInfoListener gpuInfoListener = new GpuInfoMgr.GpuInfoListener() {
        @Override
        public void onGPUInfoObtained() {
            if (virtualBgButton != null) {
                updateVirtualBackgroundButton();
            }
        }
    };


    /**
     * Does nothing before onCreateView has found the preview view.
     */
    protected void applyVideoRotation(int rotation) {
        if (previewView != null) {
            previewView.onMyVideoRotationChanged(rotation);
        }
    }

    @Override
    public void dismiss() {
        // The preview is stopped and the virtual-background interception cleared before the
        // fragment goes away; onDestroy releases it again on its own path.
        releasePreviewView();
        super.dismiss();
    }

    /**
     * Pushes the preview's current render info to PreviewUtils, which gets 0 when there is no
     * preview view.
     */
    protected void onSettingStatusChanged() {
        ZMLog.d(getLogTag(), "onSettingStatusChanged() called");
        long renderInfo = getPreviewRenderInfo();
        PreviewUtils.notifyRenderInfo(renderInfo);
    }

    private long getPreviewRenderInfo() {
        if (previewView == null) {
            return 0;
        }
        return previewView.getRenderInfo();
    }

    protected abstract void prepareRenderView();

    protected abstract int getLayoutId();

    /**
     * The guards run in a fixed order: host type, camera permission, stored freeze flag, then
     * preview view. For example, a first call without permission requests it and returns, and a
     * later onStart after it is granted reaches startRunning.
     */
    protected void startPreview() {
        ZMLog.i(getLogTag(), "startPreview");
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ZmBaseConfPermissionActivity)) {
            return;
        }
        ZmBaseConfPermissionActivity confActivity = (ZmBaseConfPermissionActivity) activity;
        if (!ZmPermissionUtils.hasPermission(confActivity, Manifest.permission.CAMERA)) {
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true;
                // The request code passed here is the one the permission result is delivered with.
                confActivity.requestPermission(Manifest.permission.CAMERA, 2001, 0L);
            }
            return;
        }

        // When the stored "camera_is_freezed" flag is true, no preview starts even with permission
        // granted.
        boolean isFreezed = PreferenceUtil.readBooleanValue("camera_is_freezed", false);
        if (isFreezed) {
            return;
        }
        if (previewView == null) {
            return;
        }
        // The subclass hook runs before the radius is set and before rendering starts, so the view
        // is prepared before it receives frames.
        prepareRenderView();
        // On a screen with density 2.0 the 10 dp radius becomes 20 px.
        int dp = ZmUIUtils.dip2px(VideoBoxApplication.getNonNullInstance(), ROUND_RADIUS_DP);
        previewView.setRoundRadius(dp);
        String source = PreviewUtils.getPreviewSource();
        previewView.startRunning(ZmStringUtils.safeString(source));
    }

    @Override
    public void onClick(View v) {

        // One handler serves the option row, the join and leave buttons and the virtual-background
        // button, which gets this listener in updateVirtualBackgroundButton.
        int id = v.getId();
        if (id == R.id.optionTurnOnVideoWithoutPreview) {
            // Tapping anywhere on the option row toggles the checkbox.
            neverConfirmCheck.setChecked(!neverConfirmCheck.isChecked());
        } else if (id == R.id.btnLeave) {
            // The preview is released before leaving. The cast assumes the host is a ConfActivity;
            // the null check covers only a fragment that is no longer attached.
            releasePreviewView();
            ConfActivity activity = (ConfActivity) getActivity();
            if (activity != null) {
                ConfActivityUtils.leaveConf(activity);
            }
        } else if (id == R.id.btnJoinWithoutVideo) {
            joinMeeting(false);
        } else if (id == R.id.btnJoinWithVideo) {
            joinMeeting(true);
        } else if (id == R.id.btnVB) {
            // Clearing this flag hides the tip the next time updateVirtualBackgroundButton runs,
            // such as on the next onResume.
            PreferenceUtil.saveBooleanValue("ZM_VIDEO_PREVIEW_SHOW_VB_TIP", false);
            ZmVideoEffectsMgr.getInstance().checkStartConfiguringVE(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZMLog.i(getLogTag(), "onCreate");

        int style = STYLE_NORMAL;
        // Normal style with a theme that has no title bar.
        setStyle(style, R.style.ZMDialog_NoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ZMLog.i(getLogTag(), "onCreateView");
        // Back presses and outside touches cannot close the dialog, so it closes through the join
        // and leave paths.
        setCancelable(false);
        // Inflating with a null parent means the root's layout_* attributes are not applied from
        // the container.
        View v = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null, false);
        previewView = v.findViewById(R.id.previewVideoView);
        virtualBgButton = v.findViewById(R.id.btnVB);
        virtualBgContainer = v.findViewById(R.id.containerVB);
        virtualBgTip = v.findViewById(R.id.tipVB);
        videoContainerPanel = v.findViewById(R.id.panelVideoContainer);
        downloadPanel = v.findViewById(R.id.hostSelectVBDownloadPanel);
        downloadStatusIcon = v.findViewById(R.id.imgDownloadStatus);
        downloadProgress = v.findViewById(R.id.downloadProgressBar);
        downloadStatusText = v.findViewById(R.id.txtDownloadStatus);
        neverConfirmCheck = v.findViewById(R.id.chkTurnOnVideoWithoutPreview);
        nameTagPanel = v.findViewById(R.id.panelWebinarNameTag);

        // This row, both join buttons and the leave button are used without null checks, so the
        // layout must contain them.
        noPreviewOption = v.findViewById(R.id.optionTurnOnVideoWithoutPreview);
        noPreviewOption.setOnClickListener(this);

        View btnJoinWithoutVideo = v.findViewById(R.id.btnJoinWithoutVideo);
        ZmViewUtils.enableViewTouchAlphaEffect(btnJoinWithoutVideo);
        btnJoinWithoutVideo.setOnClickListener(this);

        View btnJoinWithVideo = v.findViewById(R.id.btnJoinWithVideo);
        btnJoinWithVideo.setOnClickListener(this);
        v.findViewById(R.id.btnLeave).setOnClickListener(this);
        // Must run after every findViewById above, because it reads those fields.
        refreshPreviewState();
        return v;
    }

    protected abstract String getLogTag();

    private void refreshPreviewState() {

        // The current conference instance is used without a check; when there is no video object,
        // the checkbox keeps its state from the layout.
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getCurrentConfInst().getVideoObj();
        if (videoObj != null) {
            // The checkbox shows the stored "never confirm" flag: checked means turn on video
            // without preview.
            neverConfirmCheck.setChecked(videoObj.neverConfirmVideoPrivacyWhenJoinMeeting());
        }
        if (videoContainerPanel != null) {
            videoContainerPanel.setVisibility(View.VISIBLE);
        }
        refreshVbDownloadPanel();
        updateNameTag();
    }

    /**
     * The panel is hidden outside webinars. In a webinar it is shown and then hidden again when
     * there is no conference context or the tag is not valid. Each text line appears only when its
     * value is non-empty, and all three use the tag's text color.
     */
    private void updateNameTag() {
        if (nameTagPanel == null) {
            return;
        }
        if (!MeetingUtils.isWebinar()) {
            nameTagPanel.setVisibility(View.GONE);
        } else {
            nameTagPanel.setVisibility(View.VISIBLE);
            IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
            if (confContext == null) {
                nameTagPanel.setVisibility(View.GONE);
                return;
            }

            CmmUserNameTag nameTag = confContext.getMyNameTag();
            if (!nameTag.isValid()) {
                nameTagPanel.setVisibility(View.GONE);
                return;
            }
            View indicator = nameTagPanel.findViewById(R.id.indicator);
            TextView txtName = nameTagPanel.findViewById(R.id.txtName);
            TextView txtPronouns = nameTagPanel.findViewById(R.id.txtPronouns);
            TextView txtJobTitle = nameTagPanel.findViewById(R.id.txtJobTitle);
            Drawable background = nameTagPanel.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable bgDrawable = (GradientDrawable) background;
                // mutate gives this view its own drawable state, so the color change does not
                // reach other views that share the same drawable resource.
                bgDrawable.mutate();
                bgDrawable.setColor(nameTag.getBGColor());
                nameTagPanel.setBackground(bgDrawable);
            }
            Drawable indicatorBackground = indicator.getBackground();
            if (indicatorBackground instanceof GradientDrawable) {
                GradientDrawable bgDrawable = (GradientDrawable) indicatorBackground;
                bgDrawable.mutate();
                bgDrawable.setColor(nameTag.getAccentColor());
                indicator.setBackground(bgDrawable);
            }
            int color = nameTag.getTextColor();
            if (!ZmStringUtils.isEmptyOrNull(nameTag.getName())) {
                txtName.setText(nameTag.getName());
                txtName.setTextColor(color);
                txtName.setVisibility(View.VISIBLE);
            } else {
                txtName.setVisibility(View.GONE);
            }
            String pronoun = nameTag.getPronouns();
            if (!ZmStringUtils.isEmptyOrNull(pronoun)) {
                // Pronouns are wrapped in parentheses, for example "she/her" becomes "(she/her)".
                txtPronouns.setText("(" + pronoun + ")");
                txtPronouns.setTextColor(color);
                txtPronouns.setVisibility(View.VISIBLE);
            } else {
                txtPronouns.setVisibility(View.GONE);
            }
            String jobTitle = nameTag.getDesc();
            if (!ZmStringUtils.isEmptyOrNull(jobTitle)) {
                txtJobTitle.setText(jobTitle);
                txtJobTitle.setTextColor(color);
                txtJobTitle.setVisibility(View.VISIBLE);
            } else {
                txtJobTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns without change, leaving the panel as the layout set it, when a view is missing,
     * there is no image manager or there is no conference context. With either prompt flag set and
     * two items to download, and item 0 at status 1, the panel shows the spinner and interception
     * turns on.
     */
    private void refreshVbDownloadPanel() {
        if (downloadPanel == null || downloadProgress == null || downloadStatusIcon == null || downloadStatusText == null) {
            return;
        }
        VideoBackgroundImageMgr vbImageMgr = ZmVirtualBackgroundMgr.getInstance().getVBImageMgr();
        if (vbImageMgr == null) {
            return;
        }
        IDefaultConfContext context = ConfInstManager.getInstance().getDefaultConfContext();
        if (context == null) {
            return;
        }

        boolean needPromptVB = context.needPromptOnZoomSummitPreview() || context.needPromptBrandingPreview();

        if (needPromptVB && vbImageMgr.getNeedDownloadVBItemCount() > 0) {
            downloadPanel.setVisibility(View.VISIBLE);
            // Only the status of the first pending item drives the panel.
            int status = vbImageMgr.getNeedDownloadVBItemStatus(0);
            updateDownloadStatusView(status);
        } else {
            downloadPanel.setVisibility(View.GONE);
        }
    }

    // status: 1 = downloading, 3 = downloaded, 2 = download failed
    private void updateDownloadStatusView(int status) {
        if (downloadPanel == null || downloadProgress == null || downloadStatusIcon == null || downloadStatusText == null) {
            return;
        }

        // Only the downloading state sets interception; every other status, including an unknown
        // one that hides the panel, turns it off.
        boolean shouldIntercept = false;
        if (status == 1) {
            downloadProgress.setVisibility(View.VISIBLE);
            downloadStatusIcon.setVisibility(View.GONE);
            downloadStatusText.setVisibility(View.VISIBLE);
            downloadStatusText.setText(getVbStatusStringRes(status));
            shouldIntercept = true;
        } else if (status == 3) {
            downloadProgress.setVisibility(View.GONE);
            downloadStatusIcon.setVisibility(View.VISIBLE);
            downloadStatusIcon.setImageResource(R.drawable.reaction_yes);
            downloadStatusText.setVisibility(View.VISIBLE);
            downloadStatusText.setText(getVbStatusStringRes(status));
        } else if (status == 2) {
            downloadProgress.setVisibility(View.GONE);
            downloadStatusIcon.setVisibility(View.VISIBLE);
            downloadStatusIcon.setImageResource(R.drawable.reaction_no);
            downloadStatusText.setVisibility(View.VISIBLE);
            downloadStatusText.setText(getVbStatusStringRes(status));
            // The other branches set no text color, so this color stays on the view if the status
            // changes later.
            downloadStatusText.setTextColor(getResources().getColor(R.color.zm_v2_txt_desctructive));
        } else {
            downloadPanel.setVisibility(View.GONE);
        }
        ZmVirtualBackgroundMgr.getInstance().interceptVB(shouldIntercept);
    }

    /**
     * When both prompt flags are set, the first one checked wins. An unmatched status, or neither
     * flag, falls through to the unknown-error string. For example, status 2 with only the
     * branding flag set gives the branding failure string.
     */
    private int getVbStatusStringRes(int status) {
        IDefaultConfContext context = ConfInstManager.getInstance().getDefaultConfContext();
        boolean isOnZoomVb = context != null && context.needPromptOnZoomSummitPreview();
        boolean isBrandingVb = context != null && context.needPromptBrandingPreview();
        if (status == 1) {
            if (isOnZoomVb) {
                return R.string.zm_lbl_start_preview_host_select_vb_downloading_onzoom_270155;
            } else if (isBrandingVb) {
                return R.string.zm_lbl_start_preview_host_select_vb_downloading_branding_270155;
            }
        } else if (status == 3) {
            if (isOnZoomVb) {
                return R.string.zm_lbl_start_preview_host_select_vb_download_success_onzoom_270155;
            } else if (isBrandingVb) {
                return R.string.zm_lbl_start_preview_host_select_vb_download_success_branding_270155;
            }
        } else if (status == 2) {
            if (isOnZoomVb) {
                return R.string.zm_lbl_start_preview_host_select_vb_download_fail_onzoom_270155;
            } else if (isBrandingVb) {
                return R.string.zm_lbl_start_preview_host_select_vb_download_fail_branding_270155;
            }
        }
        return R.string.zm_alert_unknown_error;
    }

    /**
     * Goes straight to the status view without re-checking the prompt flags or the pending item
     * count.
     */
    protected void onDownloadTempVBStatus(int status) {
        ZMLog.d(getLogTag(), "onDownLoadTempVBStatus() called with: status = [" + status + "]");
        updateDownloadStatusView(status);
    }

    @Override
    public void onDestroy() {

        ZMLog.i(getLogTag(), "onDestroy");
        releasePreviewView();

        super.onDestroy();
    }

    /**
     * When video effects are unavailable, the whole container is hidden. Otherwise the button is
     * shown and given its click listener, and the tip follows the stored flag, which defaults to
     * shown.
     */
    private void updateVirtualBackgroundButton() {
        if (virtualBgContainer == null || virtualBgButton == null || virtualBgTip == null) {
            return;
        }
        boolean canSetVirtualBg = ZmVideoEffectsMgr.getInstance().canSetVideoEffects();
        if (!canSetVirtualBg) {
            virtualBgContainer.setVisibility(View.GONE);
            return;
        }
        virtualBgContainer.setVisibility(View.VISIBLE);
        virtualBgButton.setVisibility(View.VISIBLE);
        virtualBgButton.setOnClickListener(this);
        boolean showVBTip = PreferenceUtil.readBooleanValue("ZM_VIDEO_PREVIEW_SHOW_VB_TIP", true);
        if (showVBTip) {
            virtualBgTip.setVisibility(View.VISIBLE);
        } else {
            virtualBgTip.setVisibility(View.GONE);
        }
    }

    private void releasePreviewView() {
        // Interception is cleared first, so it is turned off even when there is no preview view.
        // The field is not set to null afterwards.
        ZmVirtualBackgroundMgr.getInstance().interceptVB(false);
        if (previewView != null) {
            previewView.stopRunning();
            previewView.release();
        }
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume, so GPU callbacks are not received while paused.
        GpuInfoMgr.getInstance().unregisterListener(gpuInfoListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GpuInfoMgr.getInstance().registerListener(gpuInfoListener);

        // Evaluated at once as well, because the GPU information may already be available and no
        // callback would then follow.
        updateVirtualBackgroundButton();
    }

    @Override
    public void onStart() {

        ZMLog.i(getLogTag(), "onStart");
        super.onStart();
        // Runs on every start, so the preview resumes when the dialog becomes visible again after
        // onStop.
        startPreview();
    }

    /**
     * Stops rendering but does not release the view, unlike releasePreviewView.
     */
    private void stopPreview() {
        ZMLog.i(getLogTag(), "stopPreview");
        if (previewView == null) {
            return;
        }
        previewView.stopRunning();
    }

    @Override
    public void onStop() {

        ZMLog.i(getLogTag(), "onStop");

        stopPreview();

        super.onStop();
    }

    /**
     * The checkbox state is stored back as the "never confirm" flag. Privacy confirmation
     * is reported only when the video session exists.
     */
    private void joinMeeting(boolean isVideoOn) {

        // The current conference instance is used without a check; when there is no video object,
        // neither the flag nor the privacy confirmation is recorded, but the dialog still closes.
        VideoSessionMgr videoObj = ConfInstManager.getInstance().getCurrentConfInst().getVideoObj();
        if (videoObj != null) {
            videoObj.setNeverConfirmVideoPrivacyWhenJoinMeeting(neverConfirmCheck.isChecked());
            ConfInstManager.getInstance().getVideoPrivacyHelper().onUserConfirmVideoPrivacy(isVideoOn);
        }
        final Activity activity = getActivity();
        if (activity != null) {
            // Lets the host activity's orientation follow the device again before the dialog
            // closes.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Goes through the overridden dismiss, which releases the preview.
        dismiss();
    }
}

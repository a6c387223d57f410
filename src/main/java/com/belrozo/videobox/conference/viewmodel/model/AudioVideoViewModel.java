package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.proguard.AlertDialogRequest;
import us.zoom.videomeetings.R;

/**
 * Audio and video state of the conference screen: the meeting settings, the conf being ready and
 * the device's fold posture.
 */
public class AudioVideoViewModel extends BaseConfModel {

    private final MeetingSettings mMeetingSettings = new MeetingSettings();
    private final ToastState mToastState = new ToastState();
    private boolean mConfReady = false;
    private boolean mHalfFolded = false;

    public AudioVideoViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "AudioVideoViewModel";
    }

    public MeetingSettings getMeetingSettings() {
        return mMeetingSettings;
    }

    public ToastState getToastState() {
        return mToastState;
    }

    public void onConfReady() {
        mConfReady = true;
    }

    /** The screen was folded half open, or opened again: the views are told. */
    public void setHalfFolded(boolean halfFolded) {
        // Only a real change is stored and posted, so the same posture reported twice posts
        // ON_FOLD_STATUS_CHANGE once.
        if (mHalfFolded != halfFolded) {
            mHalfFolded = halfFolded;
            getLiveData(ZmConfLiveDataType.ON_FOLD_STATUS_CHANGE).setValue(halfFolded);
        }
    }

    public boolean isHalfFolded() {
        return mHalfFolded;
    }

    /**
     * The meeting's settings; closing the app on leaving the meeting is off.
     */
    public static class MeetingSettings {
        private boolean mbCloseOnLeaveMeeting = false;

        public boolean isMbCloseOnLeaveMeeting() {
            return mbCloseOnLeaveMeeting;
        }
    }

    /**
     * Where toasts go: raised by the bottom margin so the bottom bar does not cover them.
     */
    public static class ToastState {
        private int mBottomMargin = 0;

        public int getBottomMargin() {
            return mBottomMargin;
        }
    }

    private boolean mInterpretationTipShown;
    private boolean mInterpretationVisible;
    private int mContainerHeight;

    /** The interpreter tip is due again. */
    public void resetInterpretationTip() {
        mInterpretationTipShown = false;
    }

    /** Whether the interpretation entry of the toolbar is shown. */
    public void setInterpretationVisible(boolean visible) {
        mInterpretationVisible = visible;
    }

    public boolean isInterpretationVisible() {
        return mInterpretationVisible;
    }

    /** The height the dynamic panels (live webinar) take over the video. */
    public void updateContainerHeight(int height) {
        mContainerHeight = height;
    }

    public int getContainerHeight() {
        return mContainerHeight;
    }

    /**
     * Starts from the feature's state when the model is built, so the first status change can
     * already see companion mode being left.
     */
    private boolean mCompanionModeOn = com.belrozo.videobox.utils.meeting.MeetingUtils.isCompanionFeatureOn();
    private boolean mInterpretationEnabled;
    private boolean mInterpretationStarted;
    private String mInterpretationLanguage;

    /**
     * The meeting's status changed: when this device left companion mode it is told; when the
     * meeting's interpretation changed (offered, started, the language I listen to) the
     * interpretation panel is refreshed, and a start or stop is told.
     */
    @Override
    public void onConfStatusChanged(int confInstType) {
        // Leaving companion mode is told once.
        boolean companionModeOn = com.belrozo.videobox.utils.meeting.MeetingUtils.isCompanionFeatureOn();
        // Only a change from on to off posts; turning companion mode on posts nothing.
        if (mCompanionModeOn && !companionModeOn) {
            getLiveData(ZmConfLiveDataType.ON_LEAVE_VIDEO_COMPANION_MODE).setValue(Boolean.TRUE);
        }
        // Stored on every call, so the next call compares against the state now, and leaving is
        // posted once per change.
        mCompanionModeOn = companionModeOn;
        com.belrozo.videobox.confapp.InterpretationMgr mgr = com.belrozo.videobox.conference.module.confinst.ConfInstManager
                .getInstance().getConfInst(confInstType).getConfContext().getInterpretationObj();
        // A null manager posts nothing and keeps the remembered state. Objects.equals lets two
        // null listen languages count as equal.
        if (mgr == null || (mgr.isInterpretationEnabled() == mInterpretationEnabled
                && mgr.isInterpretationStarted() == mInterpretationStarted
                && java.util.Objects.equals(mgr.getListenLanguage(), mInterpretationLanguage))) {
            return;
        }
        // Read before the fields are overwritten; after the next lines the two values would always
        // match.
        boolean startedChanged = mgr.isInterpretationStarted() != mInterpretationStarted;
        mInterpretationEnabled = mgr.isInterpretationEnabled();
        mInterpretationStarted = mgr.isInterpretationStarted();
        mInterpretationLanguage = mgr.getListenLanguage();
        // Only a start or stop posts ON_INTERPRETATION_STARTED, and it goes before the refresh. A
        // change of enabled or of language posts only the refresh.
        if (startedChanged) {
            getLiveData(ZmConfLiveDataType.ON_INTERPRETATION_STARTED).setValue(mInterpretationStarted);
        }
        getLiveData(ZmConfLiveDataType.REFRESH_INTERPRETATION).setValue(Boolean.TRUE);
    }

    /** The engine's commands: my video's rotation changed (its result), a host-picked background's download status. */
    public static final int CMD_VIDEO_MY_ROTATION_CHANGED = 43;
    /**
     * 44 is also a case label in ConfMainModel's switch, where its result is posted as an Integer.
     */
    public static final int CMD_CONF_TEMP_VB_DOWNLOAD_STATUS = 44;

    /**
     * Joining with a camera, while the video privacy is still to be confirmed, first shows the
     * preview of my video.
     */
    @Override
    public void onConfSessionReady(int confInstType) {
        // Always the default conf instance, whatever confInstType names.
        com.belrozo.videobox.confapp.VideoSessionMgr videoObj =
                com.belrozo.videobox.conference.module.confinst.ConfInstManager.getInstance().getDefaultConfInst().getVideoObj();
        // The preview shows only when all three hold. A null or empty default camera means no
        // preview.
        if (!videoObj.neverConfirmVideoPrivacyWhenJoinMeeting() && !videoObj.isVideoStarted()
                && !us.zoom.androidlib.utils.ZmStringUtils.isEmptyOrNull(videoObj.getDefaultCameraToUse())) {
            getDialogLiveData(com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType.SHOW_VIDEO_PREVIEW_DIALOG)
                    .setValue(Boolean.TRUE);
        }
    }

    /** The engine's conference command: the bandwidth limit turned video off (result 1) or back on. */
    public static final int CMD_CONF_BANDWIDTH_LIMIT_VIDEO = 314;
    /**
     * The engine's conference commands: the network's restriction mode changed (its result, 1 on);
     * my camera is being switched (result 1) or the switch is done (0).
     */
    public static final int CMD_CONF_NETWORK_RESTRICTION_MODE_CHANGED = 332;
    public static final int CMD_VIDEO_MY_CAMERA_SWITCHING = 333;

    /**
     * My video's rotation, the network's restriction mode and my camera's switch are told; video
     * turned off by the bandwidth limit is told in an alert of its own type.
     */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // The long result is cast to int, so only its low 32 bits are posted.
        if (cmd == CMD_VIDEO_MY_ROTATION_CHANGED) {
            getLiveData(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED).setValue((int) ret);
            return;
        }
        if (cmd == CMD_CONF_NETWORK_RESTRICTION_MODE_CHANGED) {
            // Any non-zero result counts as on, negative ones included.
            getLiveData(ZmConfLiveDataType.ON_NETWORK_RESTRICTION_MODE_CHANGED).setValue(ret != 0);
            return;
        }
        if (cmd == CMD_VIDEO_MY_CAMERA_SWITCHING) {
            getLiveData(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA).setValue(ret != 0);
            return;
        }
        // Read for every command past this point, though only the bandwidth alert uses it.
        ZMActivity activity = ZMActivity.getFrontActivity();
        // A result of 0 (video back on) shows nothing. With no front activity the alert is
        // dropped, not kept for later.
        if (cmd != CMD_CONF_BANDWIDTH_LIMIT_VIDEO || ret == 0 || activity == null) {
            return;
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                .setMessage(R.string.zm_msg_bandwidth_limit_disable_video).setPositiveButton(R.string.zm_btn_ok, null);
        // The alert's type lets observers tell this alert from other alerts on the same live data.
        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG)
                .setValue(new AlertDialogRequest(builder, ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO));
    }
}

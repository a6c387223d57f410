package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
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

    public void setHalfFolded(boolean halfFolded) {
        mHalfFolded = halfFolded;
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

    /** The engine's conference command: the bandwidth limit turned video off (result 1) or back on. */
    public static final int CMD_CONF_BANDWIDTH_LIMIT_VIDEO = 314;

    /** Video turned off by the bandwidth limit is told in an alert of its own type. */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        ZMActivity activity = ZMActivity.getFrontActivity();
        if (cmd != CMD_CONF_BANDWIDTH_LIMIT_VIDEO || ret == 0 || activity == null) {
            return;
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity)
                .setMessage(R.string.zm_msg_bandwidth_limit_disable_video).setPositiveButton(R.string.zm_btn_ok, null);
        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_DIALOG)
                .setValue(new AlertDialogRequest(builder, ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO));
    }
}

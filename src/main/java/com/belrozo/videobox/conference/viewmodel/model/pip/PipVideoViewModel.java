package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMRequestPermissionWrapper;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

import us.zoom.androidlib.app.ZMActivity;

/**
 * My video, as the conference screen and its picture-in-picture share it.
 */
public class PipVideoViewModel extends BaseConfModel {

    public PipVideoViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipVideoViewModel";
    }

    /**
     * Starts my video in the meeting.
     */
    public void startVideo(boolean fromPip) {
        // fromPip changes nothing here.
        ConfInstManager.getInstance().getDefaultConfInst().startMyVideo();
        // This is posted as soon as the engine is asked, not when it reports the video running.
        getLiveData(ZmConfLiveDataType.MY_VIDEO_STARTED).setValue(Boolean.TRUE);
    }

    /** Stops my video, or starts it again. */
    public void muteVideo(boolean mute) {
        if (mute) {
            ConfInstManager.getInstance().getDefaultConfInst().stopMyVideo();
        } else {
            // Unmuting goes through startVideo, so MY_VIDEO_STARTED is posted too; muting posts
            // nothing.
            startVideo(false);
        }
    }

    /** The user talking now becomes the active video. */
    public void onTalkingVideo(us.zoom.proguard.RenderDataEvent event) {
        getLiveData(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED).setValue(event);
    }

    /**
     * This uses the same type as onTalkingVideo, so observers can't tell a talker from an active
     * video.
     */
    public void onActiveVideo(us.zoom.proguard.RenderDataEvent event) {
        getLiveData(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED).setValue(event);
    }

    /**
     * The active video beside a share changed: the share views are told. True when a share is
     * shown, so the active video needs no other update.
     */
    public boolean onActiveVideoForDeck(us.zoom.proguard.RenderDataEvent event) {
        getLiveData(ZmConfLiveDataType.USER_ACTIVE_VIDEO_FOR_DECK).setValue(event);
        // A share user id of 0 means nobody shares.
        return ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0;
    }

    /** The meeting starts my video by itself: it is started on the handler, unless already on. */
    public void onVideoAutoStart(android.os.Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the post runs, not when it is queued, so a video started in
                // between is not started twice.
                if (!ConfInstManager.getInstance().getDefaultConfInst().isMyVideoStarted()) {
                    startVideo(false);
                }
            }
        });
    }

    /** The engine's conference command: my video did not start, with the reason as its result. */
    public static final int CMD_VIDEO_START_FAILED = 315;
    /**
     * This is the result of CMD_VIDEO_START_FAILED when the camera permission is missing.
     */
    public static final int VIDEO_FAILED_NO_CAMERA_PERMISSION = 1;
    /** The request code of the camera permission. */
    public static final int REQUEST_CAMERA_PERMISSION = 1015;

    /**
     * My video did not start: without the camera permission it is asked for (while the meeting is in
     * picture-in-picture, by the conference screen); any other reason is told in a dialog, or in a
     * toast while in picture-in-picture.
     */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        if (cmd != CMD_VIDEO_START_FAILED) {
            return;
        }
        // Only the activity in front decides; a picture-in-picture activity in the background
        // counts as not in picture-in-picture.
        boolean inPip = ZMActivity.getFrontActivity() instanceof ZmConfPipActivity;
        if (ret == VIDEO_FAILED_NO_CAMERA_PERMISSION) {
            if (inPip) {
                getLiveData(ZmConfLiveDataType.PIP_REQUEST_PERMISSION).setValue(
                        new ZMRequestPermissionWrapper(android.Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION));
            } else {
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED).setValue(Boolean.TRUE);
            }
        } else if (inPip) {
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_START_CAMERA_FAILED_USING_TOAST).setValue(Boolean.TRUE);
        } else {
            // The reason is cast to int, so only its low 32 bits reach the dialog.
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CANNOT_START_VIDEO_DIALOG).setValue((int) ret);
        }
    }
}

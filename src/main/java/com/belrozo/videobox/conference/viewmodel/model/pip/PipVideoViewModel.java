package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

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
        ConfInstManager.getInstance().getDefaultConfInst().startMyVideo();
        getLiveData(ZmConfLiveDataType.MY_VIDEO_STARTED).setValue(Boolean.TRUE);
    }

    /** Stops my video, or starts it again. */
    public void muteVideo(boolean mute) {
        if (mute) {
            ConfInstManager.getInstance().getDefaultConfInst().stopMyVideo();
        } else {
            startVideo(false);
        }
    }

    /** The user talking now becomes the active video. */
    public void onTalkingVideo(us.zoom.proguard.RenderDataEvent event) {
        getLiveData(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED).setValue(event);
    }

    public void onActiveVideo(us.zoom.proguard.RenderDataEvent event) {
        getLiveData(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED).setValue(event);
    }

    /**
     * The active video beside a share changed: the share views are told. True when a share is
     * shown, so the active video needs no other update.
     */
    public boolean onActiveVideoForDeck(us.zoom.proguard.RenderDataEvent event) {
        getLiveData(ZmConfLiveDataType.USER_ACTIVE_VIDEO_FOR_DECK).setValue(event);
        return ConfInstManager.getInstance().getDefaultConfInst().getShareUserId() != 0;
    }

    /** The meeting starts my video by itself: it is started on the handler, unless already on. */
    public void onVideoAutoStart(android.os.Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ConfInstManager.getInstance().getDefaultConfInst().isMyVideoStarted()) {
                    startVideo(false);
                }
            }
        });
    }
}

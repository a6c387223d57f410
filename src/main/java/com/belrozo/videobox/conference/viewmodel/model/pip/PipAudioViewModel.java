package com.belrozo.videobox.conference.viewmodel.model.pip;

import us.zoom.videomeetings.R;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.androidlib.app.ZmBaseApplication;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalTipMessage;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import android.content.Context;
import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

/**
 * Audio of the meeting as the conference screen and its picture-in-picture share it.
 */
public class PipAudioViewModel extends BaseConfModel {
    public static final String TIP_HOST_ASK_UNMUTE = "TIP_HOST_ASK_UNMUTE";

    public PipAudioViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipAudioViewModel";
    }

    /**
     * Asks the screen to offer the ways to join the meeting's audio.
     */
    public void showAudioSelection() {
        getLiveData(ZmConfLiveDataType.SHOW_AUDIO_SELECTION).setValue(Boolean.TRUE);
    }

    /** The host asks myself to unmute: a tip says so. */
    public void onHostAskUnmute(RenderDataEvent event) {
        Context context = ZmBaseApplication.getApplication();
        if (context == null) {
            return;
        }
        NormalTipMessage message = new NormalTipMessage.NormalTipBuilder(TIP_HOST_ASK_UNMUTE)
                .setMessage(context.getString(R.string.zm_msg_host_ask_unmute)).build();
        confViewModel.getLiveDataCenter().getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP)
                .setValue(message);
    }
}

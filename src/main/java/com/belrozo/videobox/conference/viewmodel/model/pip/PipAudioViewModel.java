package com.belrozo.videobox.conference.viewmodel.model.pip;

import us.zoom.proguard.RenderDataEvent;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;

/**
 * Audio of the meeting as the conference screen and its picture-in-picture share it.
 */
public class PipAudioViewModel extends BaseConfModel {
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

    /** I chose to join the meeting's audio: the engine joins it and reports my new audio type. */
    public void joinAudio() {
        // This uses the current conference instance, not the default one that the other models
        // here use.
        ConfInstManager.getInstance().getCurrentConfInst().joinAudio();
    }

    /** The host asks myself to unmute: the ask-to-speak dialog offers to. */
    public void onHostAskUnmute(RenderDataEvent event) {
        // The event is not read, so every ask from the host opens the same dialog.
        confViewModel.getLiveDataCenter().getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ASK_TO_SPEAK_DIALOG)
                .setValue(Boolean.TRUE);
    }

    /** Myself joined without audio (none, or type 2): the ways to join it are offered. */
    @Override
    public void onConfSessionReady(int confInstType) {
        // The audio status is read for 0 whatever confInstType is; a missing status counts as
        // joining with no audio.
        ConfAppProtos.CmmAudioStatus audio = MeetingUtils.getAudioStatusObj(0);
        if (audio == null || audio.getAudiotype() == 2L) {
            getLiveData(ZmConfLiveDataType.SHOW_AUDIO_SELECTION_DLG).setValue(Boolean.FALSE);
        }
    }
}

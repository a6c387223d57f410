package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.videomeetings.R;
import us.zoom.proguard.RenderDataEvent;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;

/**
 * Sharing and my video on the conference screen.
 */
public class ShareViewModel extends PipVideoViewModel {
    private boolean mSharePaused;

    public ShareViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ShareViewModel";
    }

    /** The host asks myself to start my video: the start-video prompt is shown. */
    public void onVideoRequestUnmute(RenderDataEvent event) {
        confViewModel.getLiveDataCenter().getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ASK_START_VIDEO_DLG)
                .setValue(R.string.zm_msg_host_ask_start_video);
    }

    /** Pauses my share while a cloud document is shown, or goes on with it. */
    public void setSharePaused(boolean paused) {
        mSharePaused = paused;
    }

    public boolean isSharePaused() {
        return mSharePaused;
    }

    public GatedMutableLiveData getShareLiveData(ZmShareLiveDataType type) {
        return confViewModel.getLiveDataCenter().getShareLiveData(type);
    }

    /** The engine's conference command: my share did not start, with the error code as its result. */
    public static final int CMD_CONF_SHARE_START_FAILED = 316;

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        super.onConfStatusCommand(confInstType, cmd, ret);
        if (cmd == CMD_CONF_SHARE_START_FAILED) {
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_SHARE_START_FAILED).setValue((int) ret);
        }
    }
}

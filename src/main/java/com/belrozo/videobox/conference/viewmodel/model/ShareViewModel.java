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

    /** The engine's conference command: the host changed who may share. */
    public static final int CMD_CONF_SHARE_SETTING_TYPE_CHANGED = 36;
    /** The main app's events: it hands the meeting a file to share, or an app (its id) to share. */
    public static final int PT_EVENT_ASK_SHARE_FILE = 22;
    public static final int PT_EVENT_START_APPSHARE = 23;

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        if (cmd == CMD_CONF_SHARE_SETTING_TYPE_CHANGED) {
            getShareLiveData(ZmShareLiveDataType.SHARE_SETTING_TYPE_CHANGED).setValue(Boolean.TRUE);
        }
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PT_EVENT_ASK_SHARE_FILE) {
            getShareLiveData(ZmShareLiveDataType.PT_ASK_SHAREFILE).setValue(Boolean.TRUE);
        } else if (event == PT_EVENT_START_APPSHARE) {
            getShareLiveData(ZmShareLiveDataType.PT_START_APPSHARE).setValue(new us.zoom.proguard.AppShareInfo(String.valueOf(result)));
        }
    }
}

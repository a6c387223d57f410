package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.videomeetings.R;
import us.zoom.proguard.RenderDataEvent;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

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

    /**
     * Pauses the share while a cloud document is shown over it, or goes on with it: my video stops
     * while it is paused and starts again after.
     */
    public void setSharePaused(boolean paused) {
        if (mSharePaused != paused) {
            // This is called only on a change, so setting the same value twice does not stop or
            // start my video again.
            muteVideo(paused);
        }
        mSharePaused = paused;
    }

    public boolean isSharePaused() {
        return mSharePaused;
    }

    public GatedMutableLiveData getShareLiveData(ZmShareLiveDataType type) {
        return confViewModel.getLiveDataCenter().getShareLiveData(type);
    }

    /**
     * Node id of the current sharer; 0 means nobody shares.
     */
    private long mSharer;
    private boolean mShareWaiting;

    /**
     * A user started sharing or the share stopped: the share that ends and the one that starts
     * tell their status (mine or another user's), leaving a share switches out of it, and another
     * user's share is waited for until its content shows.
     */
    @Override
    public void onShareChanged(int confInstType, long userId) {
        long previous = mSharer;
        // A repeated report for the same sharer posts nothing.
        if (previous == userId) {
            return;
        }
        // Updated before updateShareWaiting, which reads it.
        mSharer = userId;
        long myId = getMyNodeId(confInstType);
        // From sharer A to sharer B, A's status goes false, the screen switches out, then B's goes
        // true. The wait flag is reset so B's wait is posted afresh.
        if (previous != 0) {
            getShareLiveData(previous == myId ? ZmShareLiveDataType.SHARE_EVENT_MY_SHARE_STATUS_CHANGED
                    : ZmShareLiveDataType.SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED).setValue(Boolean.FALSE);
            getShareLiveData(ZmShareLiveDataType.SWITCHOUT_FROM_SHARE).setValue(Boolean.TRUE);
            mShareWaiting = false;
        }
        if (userId != 0) {
            getShareLiveData(userId == myId ? ZmShareLiveDataType.SHARE_EVENT_MY_SHARE_STATUS_CHANGED
                    : ZmShareLiveDataType.SHARE_EVENT_OTHER_SHARE_STATUS_CHANGED).setValue(Boolean.TRUE);
        }
        updateShareWaiting(confInstType);
    }

    @Override
    public void onVisibleShareStatusChanged(int confInstType, int status) {
        updateShareWaiting(confInstType);
    }

    /** Another user shares and the shared content is not shown yet (visible status 3). */
    private void updateShareWaiting(int confInstType) {
        // Nobody sharing, or my own share, never waits.
        boolean waiting = mSharer != 0 && mSharer != getMyNodeId(confInstType)
                && ConfInstManager.getInstance().getConfInst(confInstType).getShareObj().getVisibleShareStatus() != 3;
        // Posted only when the wait flag changes.
        if (waiting != mShareWaiting) {
            mShareWaiting = waiting;
            getShareLiveData(ZmShareLiveDataType.SHOW_SHARE_WAIT).setValue(waiting);
        }
    }

    /** The sharer's name changed (command 46): the title of the share is told. */
    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        // The userId check keeps a status for id 0 from matching when nobody shares.
        if (cmd == 46 && userId != 0 && userId == mSharer) {
            getShareLiveData(ZmShareLiveDataType.SHARE_UPDATESHARINGTITLE).setValue(Boolean.TRUE);
        }
        return false;
    }

    private static long getMyNodeId(int confInstType) {
        CmmUser myself = ConfInstManager.getInstance().getConfInst(confInstType).getMyself();
        return myself == null ? 0 : myself.getNodeId();
    }

    /** The engine's conference command: the host changed who may share. */
    public static final int CMD_CONF_SHARE_SETTING_TYPE_CHANGED = 36;
    /** The main app's events: it hands the meeting a file to share, or an app (its id) to share. */
    public static final int PT_EVENT_ASK_SHARE_FILE = 22;
    public static final int PT_EVENT_START_APPSHARE = 23;
    /** The engine's conference command: my share did not start, with the error code as its result. */
    public static final int CMD_CONF_SHARE_START_FAILED = 316;
    /** The engine's conference command: the sharer's video was merged into the share (1) or not (0). */
    public static final int CMD_CONF_SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED = 331;

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // The parent handles the command first, then this class adds its own events.
        super.onConfStatusCommand(confInstType, cmd, ret);
        if (cmd == CMD_CONF_SHARE_SETTING_TYPE_CHANGED) {
            getShareLiveData(ZmShareLiveDataType.SHARE_SETTING_TYPE_CHANGED).setValue(Boolean.TRUE);
        } else if (cmd == CMD_CONF_SHARE_START_FAILED) {
            // The cast keeps the low 32 bits of the error code.
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_SHARE_START_FAILED).setValue((int) ret);
        } else if (cmd == CMD_CONF_SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED) {
            // Any non-zero result counts as merged.
            getShareLiveData(ZmShareLiveDataType.SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED).setValue(ret != 0);
        }
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PT_EVENT_ASK_SHARE_FILE) {
            getShareLiveData(ZmShareLiveDataType.PT_ASK_SHAREFILE).setValue(Boolean.TRUE);
        } else if (event == PT_EVENT_START_APPSHARE) {
            // The app id goes out as decimal text; for example, 42 becomes "42".
            getShareLiveData(ZmShareLiveDataType.PT_START_APPSHARE).setValue(new us.zoom.proguard.AppShareInfo(String.valueOf(result)));
        }
    }
}

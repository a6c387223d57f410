package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import us.zoom.proguard.ConfUICommand;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderUserListEvent;

import java.util.Collections;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

/**
 * The conference screen's own state: where its toasts go, and the share state it resets when a
 * share starts. It also hands the engine's conference commands and UI commands on to their
 * observers.
 */
public class ConfMainModel extends BaseConfModel {
    private final ToastPosition mToastPosition = new ToastPosition();

    public ConfMainModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ConfMainModel";
    }

    public ToastPosition getToastPosition() {
        return mToastPosition;
    }

    /**
     * The engine's conference commands whose result is a user: the user's video status or video
     * size changed, or the size of the shared content changed.
     */
    public static final int CMD_VIDEO_STATUS = 5;
    public static final int CMD_VIDEO_DATASIZECHANGED = 18;
    public static final int CMD_SHARE_VIDEO_DATASIZECHANGED = 11;

    /**
     * A conference command reaches its observers with its result: an id, time or count as Long,
     * a mode or a status as Integer, the user of a video command as that user's event, any other
     * as a Boolean that is true for a result other than 0.
     */
    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        Object value;
        switch (cmd) {
            // These results are posted as a Long, for example ret 3 as 3L.
            case 2: case 7: case 82: case 92: case 116: case 118: case 146: case 147: case 148: case 181:
                value = ret;
                break;
            // 22 is ConfSceneModel's spotlight command and 44 AudioVideoViewModel's download
            // status. Both are posted as the low 32 bits of ret. The constants used as labels must
            // stay distinct from the literal labels, or the switch does not compile.
            case 22: case 204: case AudioVideoViewModel.CMD_CONF_TEMP_VB_DOWNLOAD_STATUS:
                value = (int) ret;
                break;
            case CMD_VIDEO_STATUS: case CMD_VIDEO_DATASIZECHANGED:
                // This is a one-user list built from ret; for example, ret 7 gives [7].
                value = new RenderUserListEvent(confInstType, Collections.singletonList(ret));
                break;
            case CMD_SHARE_VIDEO_DATASIZECHANGED:
                value = new RenderDataEvent(confInstType, ret);
                break;
            default:
                // ret 0 posts false; any other value, negative included, posts true.
                value = ret != 0;
                break;
        }
        // Every command is posted, each to the live data for its own number.
        getConfCmdLiveData(cmd).setValue(value);
    }

    /** A UI command reaches its observers with its payload. */
    @Override
    public void onConfUICommand(int confInstType, @NonNull ConfUICommand<?> command) {
        // The payload is posted as it is, to the live data of the command's type.
        confViewModel.getLiveDataCenter().getUICmdLiveData(command.getCmdKey().getType()).setValue(command.getData());
    }

    /** A new share started: a paused share is no longer paused. */
    public void resetShareState() {
        // Looked up by class name. If no ShareViewModel is registered, nothing changes.
        ShareViewModel shareViewModel = (ShareViewModel) confViewModel.getModel(ShareViewModel.class.getName());
        if (shareViewModel != null) {
            shareViewModel.setSharePaused(false);
        }
    }

    /** The vertical offset of the screen's toasts. */
    public static class ToastPosition {
        private int mYOffset;

        public int getYOffset() {
            return mYOffset;
        }
    }
}

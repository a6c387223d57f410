package com.belrozo.videobox.broadcast.model.pt;

import java.io.Serializable;

/**
 * Tells the meeting the main process's audio join state, the sequence id of the request, and
 * whether the audio option dialog is to be shown.
 */
public class AudioStateEvent implements Serializable {
    private final int mAudioJoinState;
    /**
     * The id of the request this state answers. It is carried as given and compared with nothing
     * here.
     */
    private final long mSeqId;
    private final boolean mShowOptionDialog;

    public AudioStateEvent(int audioJoinState, long seqId, boolean showOptionDialog) {
        mAudioJoinState = audioJoinState;
        mSeqId = seqId;
        mShowOptionDialog = showOptionDialog;
    }

    public int getAudioJoinState() { return mAudioJoinState; }
    public long getSeqId() { return mSeqId; }
    public boolean isShowOptionDialog() { return mShowOptionDialog; }
}

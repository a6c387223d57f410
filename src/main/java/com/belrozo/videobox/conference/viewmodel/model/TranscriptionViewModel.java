package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.TranscriptionItem;

/**
 * Live transcription of the meeting: the requests for it that wait for an answer.
 */
public class TranscriptionViewModel extends BaseConfModel {

    public TranscriptionViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "TranscriptionViewModel";
    }

    private final List<TranscriptionItem> mPendingRequests = new ArrayList<>();

    /**
     * The waiting requests; the list itself, so whoever answers them clears it.
     */
    public List<TranscriptionItem> getPendingRequests() {
        return mPendingRequests;
    }

    private String mCaptionText;
    private us.zoom.proguard.CaptionMessage mCaptionMessage;

    /** The caption line shown now, or null. */
    public String getCaptionText() {
        return mCaptionText;
    }

    /** The caption shown now is that text (null: none); a caption message kept before is dropped. */
    public void setCaptionText(String text) {
        mCaptionText = text;
        mCaptionMessage = null;
    }

    public us.zoom.proguard.CaptionMessage getCaptionMessage() {
        return mCaptionMessage;
    }

    /** The engine's user command: a user asks for live transcription. */
    public static final int CMD_USER_REQUEST_LIVE_TRANSCRIPTION = 303;

    /** A user's request waits for the host's answer, in the request dialog. */
    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        if (cmd != CMD_USER_REQUEST_LIVE_TRANSCRIPTION) {
            return false;
        }
        CmmUser user = ConfInstManager.getInstance().getConfInst(confInstType).getUserById(userId);
        mPendingRequests.add(new TranscriptionItem(userId, user == null ? "" : user.getScreenName()));
        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG).setValue(Boolean.TRUE);
        return true;
    }
}

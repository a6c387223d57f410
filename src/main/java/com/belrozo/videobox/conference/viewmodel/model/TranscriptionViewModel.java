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

    /**
     * Each request adds its own item, even a second one from the same user; nothing in this class
     * removes items.
     */
    private final List<TranscriptionItem> mPendingRequests = new ArrayList<>();

    /**
     * The waiting requests; the list itself, so whoever answers them clears it.
     */
    public List<TranscriptionItem> getPendingRequests() {
        return mPendingRequests;
    }

    /**
     * At most one of the text and the message is non-null, since each setter clears the other.
     */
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

    /** The caption shown now is that message; the text kept before is dropped. */
    public void setCaptionMessage(us.zoom.proguard.CaptionMessage message) {
        mCaptionText = null;
        mCaptionMessage = message;
    }

    /** A caption line arrived from the engine: the caption panel is told. */
    @Override
    public void onClosedCaptionMessageReceived(int confInstType, @NonNull us.zoom.proguard.CaptionMessage message) {
        getLiveData(com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED)
                .setValue(message);
    }

    /**
     * Starts as on, so the first status change is reported only if the engine says captions are
     * off.
     */
    private boolean mClosedCaptionOn = true;

    /** The meeting's status changed: when its closed captions were turned on or off, it is told. */
    @Override
    public void onConfStatusChanged(int confInstType) {
        com.belrozo.videobox.confapp.CmmConfLTTMgr lttMgr = com.belrozo.videobox.conference.module.confinst.ConfInstManager
                .getInstance().getConfInst(confInstType).getConfContext().getConfLTTMgr();
        // With no caption manager nothing is reported, and the kept state stays as it was.
        if (lttMgr != null && lttMgr.isClosedCaptionOn() != mClosedCaptionOn) {
            mClosedCaptionOn = lttMgr.isClosedCaptionOn();
            getLiveData(com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType.ON_CC_OPTION_CHANGE)
                    .setValue(mClosedCaptionOn);
        }
    }

    /** The engine's user command: a user asks for live transcription. */
    public static final int CMD_USER_REQUEST_LIVE_TRANSCRIPTION = 303;

    /** A user's request waits for the host's answer, in the request dialog. */
    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        if (cmd != CMD_USER_REQUEST_LIVE_TRANSCRIPTION) {
            // Any other command is left unhandled here.
            return false;
        }
        CmmUser user = ConfInstManager.getInstance().getConfInst(confInstType).getUserById(userId);
        // A user the meeting can't find still gets a request, with an empty screen name.
        mPendingRequests.add(new TranscriptionItem(userId, user == null ? "" : user.getScreenName()));
        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG).setValue(Boolean.TRUE);
        return true;
    }
}

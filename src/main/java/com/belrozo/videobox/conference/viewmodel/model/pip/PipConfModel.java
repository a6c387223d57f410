package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.proguard.LeaveErrorInfo;

/**
 * The meeting's state shared by the conference screen and its picture-in-picture: silent mode
 * and a failed meeting.
 */
public class PipConfModel extends BaseConfModel {
    /** The engine's failure code when the meeting's start token has expired. */
    public static final long CONF_FAIL_TOKEN_EXPIRED = 24;
    /** Leave errors of a meeting that failed (conference command 2). */
    public static final int ERROR_TYPE_CONF_FAIL = 2;

    public PipConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipConfModel";
    }

    /** Myself entered or left silent mode: the screen shows the matching view. */
    public void onSilentModeChanged() {
        // Silent mode is read at call time, not carried by the event.
        getLiveData(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE).setValue(MeetingUtils.isInSilentMode()
                ? ZmConfViewMode.SILENT_VIEW : ZmConfViewMode.CONF_VIEW);
    }

    /**
     * The meeting failed with the code: a token that expired can't start it; any other code
     * leaves the meeting with that error.
     */
    public void onConfFail(long failCode) {
        // An expired token leaves without an error code; only the other codes are passed on.
        if (failCode == CONF_FAIL_TOKEN_EXPIRED) {
            confViewModel.getLiveDataCenter().getLeaveLiveData(LeaveLiveDataType.CONF_CANNOT_START_TOKENEXPIRE)
                    .setValue(Boolean.TRUE);
        } else {
            // The cast keeps the low 32 bits, so a code of 4294967297 (2^32 + 1) arrives as 1.
            confViewModel.getLiveDataCenter().getLeaveLiveData(LeaveLiveDataType.LEAVE_WITH_ERROR_CODE)
                    .setValue(new LeaveErrorInfo((int) failCode, ERROR_TYPE_CONF_FAIL));
        }
    }
}

package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * The meeting's state shared by the conference screen and its picture-in-picture: silent mode
 * and a failed meeting.
 */
public class PipConfModel extends BaseConfModel {

    public PipConfModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipConfModel";
    }

    /** Myself entered or left silent mode: the screen shows the matching view. */
    public void onSilentModeChanged() {
        getLiveData(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE).setValue(MeetingUtils.isInSilentMode()
                ? ZmConfViewMode.SILENT_VIEW : ZmConfViewMode.CONF_VIEW);
    }

    /** The meeting failed with the code: the meeting is left for good. */
    public void onConfFail(long failCode) {
        confViewModel.getLiveDataCenter().getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL)
                .setValue(Boolean.TRUE);
    }
}

package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.proguard.RenderDataEvent;

/**
 * Meeting controls: the payment reminder, raised hands, the participant list and co-host
 * assignments, passed on to the screen through the conference live data.
 */
public class MeetingCtrlModel extends BaseConfModel {

    public MeetingCtrlModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "MeetingCtrlModel";
    }

    /** The free meeting ends at the given time: the payment reminder is shown. */
    public void onPayReminder(long time) {
        confViewModel.getLiveDataCenter().getDialogLiveData(ZmConfDialogLiveDataType.SHOW_PAYER_REMINDER_DIALOG)
                .setValue(Boolean.TRUE);
    }

    public void refreshHandState() {
        getLiveData(ZmConfLiveDataType.REFRESH_HAND_STATE).setValue(Boolean.TRUE);
    }

    public void refreshUserList() {
        getLiveData(ZmConfLiveDataType.REFRESH_USER_LIST).setValue(Boolean.TRUE);
    }

    /** A user became co-host; when it is myself the participant list is refreshed for my new role. */
    public void onCoHostAssigned(RenderDataEvent event) {
        if (MeetingUtils.isMyself(event.getConfInstType(), event.getUserId())) {
            refreshUserList();
        }
    }
}

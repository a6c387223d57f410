package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitController;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.List;

import us.zoom.proguard.CoHostChangeEvent;
import us.zoom.proguard.RaiseHandEvent;
import us.zoom.proguard.UserEvent;

/**
 * The users of the meeting as the conference screen shows them: the user events of the
 * picture-in-picture model, kept under this name. A co-host assigned or withdrawn changes the
 * co-hosts; in a webinar, the attendees' hands and the attendees who leave are the Q&A's events.
 */
public class UserModel extends UserConfPipModel {

    public UserModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "UserModel";
    }

    /** A user reacted: the reaction plays on each video of that user. */
    @Override
    public void onEmojiReaction(int confInstType, long userId, int emoji, int skinTone) {
        ZmRenderUnitController.getInstance().onEmojiReaction(confInstType, userId, emoji);
    }

    @Override
    public boolean onUserStatusChanged(int instType, int cmd, long userId, int userAction) {
        // The parent model handles every event first, and its result is returned as is; the
        // notices below never change it.
        boolean handled = super.onUserStatusChanged(instType, cmd, userId, userAction);
        if (cmd == 50 || cmd == 51) {
            getLiveData(ZmConfLiveDataType.CO_HOST_CHANGE).setValue(new CoHostChangeEvent(true));
        } else if ((cmd == 41 || cmd == 42) && MeetingUtils.isWebinar()) {
            getLiveData(ZmConfLiveDataType.QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND).setValue(new RaiseHandEvent(userId));
        }
        return handled;
    }

    @Override
    public boolean onUserEvents(int confInstType, boolean isLargeGroup, int eventType, @NonNull List<UserEvent> userEvents) {
        // The event list is not read, so one notice covers any number of users who leave.
        boolean handled = super.onUserEvents(confInstType, isLargeGroup, eventType, userEvents);
        if (eventType == 1 && MeetingUtils.isWebinar()) {
            getLiveData(ZmConfLiveDataType.QA_ON_USER_REMOVED).setValue(Boolean.TRUE);
        }
        return handled;
    }
}

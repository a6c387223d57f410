/*
 * Turns engine commands about joining audio into dialog live data the UI observes.
 * onConfStatusCommand picks by conference command number: my telephone info, or a change in the
 * status of a call out to a room system. onUserStatusChanged handles user commands only when they
 * are about myself, for being allowed to talk or refused unmuting.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import android.content.Context;

import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.CallRoomFailMessage;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.proguard.ToastTipMessage;
import us.zoom.videomeetings.R;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipAudioViewModel;

/**
 * Joining the meeting's audio on the conference screen: calls out to a room system, my telephone
 * info, and whether myself may talk or unmute.
 */
public class AudioJoinViewModel extends PipAudioViewModel {

    public AudioJoinViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "AudioJoinViewModel";
    }

    /** The engine's conference commands: a call out changed its status; my telephone info is known. */
    public static final int CMD_CONF_CALL_OUT_STATUS_CHANGED = 116;
    /**
     * Used as the cmd of onConfStatusCommand; the user command numbers below come through
     * onUserStatusChanged.
     */
    public static final int CMD_CONF_SELF_TELEPHONE_INFO = 313;
    /** Call-out statuses: the room system rings, or the call failed. */
    public static final int CALL_OUT_STATUS_CALLING = 1;
    public static final int CALL_OUT_STATUS_FAILED = 3;
    /** The engine's user commands about myself: allowed to talk (action 1) or not; unmuting refused. */
    public static final int CMD_USER_ALLOW_TALK = 301;
    public static final int CMD_USER_CANNOT_UNMUTE = 302;

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // Looked up by the event's instance type, so the info and room details come from the
        // conference the command was about.
        IConfInst confInst = ConfInstManager.getInstance().getConfInst(confInstType);
        // The telephone info is read and posted on each such command.
        if (cmd == CMD_CONF_SELF_TELEPHONE_INFO) {
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_SELF_TELEPHONE_INFO)
                    .setValue(confInst.getConfContext().getMyTelephoneInfo());
        } else if (cmd == CMD_CONF_CALL_OUT_STATUS_CHANGED && confInst.getRoomCallOutName() != null) {
            // Reached only while a room call-out name is set; that name goes into both the toast
            // and the failure message.
            Context context = ZmBaseApplication.getApplication();
            // With ret 1 a calling-room toast shows the room name, needing the application context
            // for the string; with ret 3 the failure dialog gets name, address and option; any
            // other status shows nothing.
            if (ret == CALL_OUT_STATUS_CALLING && context != null) {
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_TOAST_TIP).setValue(new ToastTipMessage(
                        context.getString(R.string.zm_msg_calling_room_xxx, confInst.getRoomCallOutName()), 0));
            } else if (ret == CALL_OUT_STATUS_FAILED) {
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CALL_ROOM_FAIL).setValue(new CallRoomFailMessage(
                        new CallRoomFailMessage.RoomDevice(confInst.getRoomCallOutName(), confInst.getRoomCallOutAddress()),
                        confInst.getRoomCallOutOption()));
            }
        }
    }

    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        // Commands about any other user are ignored.
        if (!MeetingUtils.isMyself(confInstType, userId)) {
            return false;
        }
        if (cmd == CMD_USER_ALLOW_TALK) {
            // A userAction of 1 posts true; any other value posts false.
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG).setValue(userAction == 1);
        } else if (cmd == CMD_USER_CANNOT_UNMUTE) {
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CANNOT_UNMUTE_DIALOG).setValue(Boolean.TRUE);
        }
        // Returns false in every case, including after posting a dialog.
        return false;
    }
}

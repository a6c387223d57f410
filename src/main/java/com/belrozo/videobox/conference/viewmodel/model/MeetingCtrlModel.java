package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.model.ui.ArchiveErrorMessage;

import us.zoom.androidlib.app.ZmBaseApplication;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.ChatMessageInfo;
import us.zoom.proguard.ChatMessagesInfo;
import us.zoom.proguard.DialogFragmentRequest;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/**
 * Meeting controls: the payment reminder, raised hands, the participant list and co-host
 * assignments, recording, polls and claiming the host role, passed on to the screen through the
 * conference live data.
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
        // Another user's co-host change leaves the list alone.
        if (MeetingUtils.isMyself(event.getConfInstType(), event.getUserId())) {
            refreshUserList();
        }
    }

    /** The engine's conference commands about recording, the free meeting, polls and broadcasting. */
    public static final int CMD_CONF_CMR_STORAGE_FULL = 301;
    public static final int CMD_CONF_CMR_PRIVILEGE_CHECKED = 302;
    public static final int CMD_CONF_RECORD_KMS_KEY_NOT_READY = 303;
    public static final int CMD_CONF_ARCHIVE_FAILED = 304;
    public static final int CMD_CONF_FREE_MEETING_TIME_REMINDER = 305;
    public static final int CMD_CONF_NDI_BROADCAST_STATUS_CHANGED = 306;
    public static final int CMD_CONF_POLLING_DOC_RETRIEVING = 307;
    public static final int CMD_CONF_POLLING_DOC_RETRIEVED = 308;
    public static final int CMD_CONF_POLLING_DOC_RETRIEVE_FAILED = 309;
    /** The engine's user commands: a user raised or lowered a hand. */
    public static final int CMD_USER_RAISE_HAND = 41;
    public static final int CMD_USER_LOWER_HAND = 42;
    /** The tag of the waiting dialog shown while a poll is fetched. */
    public static final String TAG_POLLING_WAITING = "PollingRetrieveDoc";

    @Override
    public void onConfStatusCommand(int confInstType, int cmd, long ret) {
        // Unknown commands are ignored; most cases post TRUE whatever the result is.
        switch (cmd) {
            case CMD_CONF_CMR_STORAGE_FULL:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CMR_FULL_STORAGE_DIALOG).setValue(Boolean.TRUE);
                break;
            case CMD_CONF_CMR_PRIVILEGE_CHECKED:
                // A result other than 0: myself may not record to the cloud.
                if (ret != 0) {
                    getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CHECK_CMRPRIVILEGE_ERROR_MESSAGE).setValue(Boolean.TRUE);
                }
                break;
            case CMD_CONF_RECORD_KMS_KEY_NOT_READY:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_KMS_KEY_NOT_READY_DIALOG).setValue(Boolean.TRUE);
                break;
            case CMD_CONF_ARCHIVE_FAILED:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ARCHIVE_ERROR_DIALOG)
                        .setValue(new ArchiveErrorMessage(ret != 0, myselfId()));
                break;
            case CMD_CONF_FREE_MEETING_TIME_REMINDER:
                // The host is offered the upgrade.
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_ALERT_FREE_MEETING_DIALOG)
                        .setValue(ConfInstManager.getInstance().getConfStatus().isMeetingHost(myselfId()));
                break;
            case CMD_CONF_NDI_BROADCAST_STATUS_CHANGED:
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_DIALOG_FRAGMENT)
                        .setValue(new DialogFragmentRequest(ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED, null));
                break;
            case CMD_CONF_POLLING_DOC_RETRIEVING:
                // The same tag shows and hides this dialog, so the hide below finds the one shown
                // here.
                getDialogLiveData(ZmConfDialogLiveDataType.SHOW_WAITING_DIALOG).setValue(TAG_POLLING_WAITING);
                break;
            case CMD_CONF_POLLING_DOC_RETRIEVED:
            // A fetched poll and a failed fetch both close the waiting dialog; only a failure
            // reports the poll's id.
            case CMD_CONF_POLLING_DOC_RETRIEVE_FAILED:
                getDialogLiveData(ZmConfDialogLiveDataType.HIDE_WAITING_DIALOG).setValue(TAG_POLLING_WAITING);
                if (cmd == CMD_CONF_POLLING_DOC_RETRIEVE_FAILED) {
                    // The result is the poll's id.
                    getDialogLiveData(ZmConfDialogLiveDataType.SHOW_POLLING_RETRIEVE_DOC_FAILED).setValue((int) ret);
                }
                break;
            default:
                break;
        }
    }

    /** Another user raised a hand: the hosts see who; a lowered hand closes that tip. */
    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int userAction) {
        // Only hand commands matter here; any other command returns false untouched.
        if (cmd != CMD_USER_RAISE_HAND && cmd != CMD_USER_LOWER_HAND) {
            return false;
        }
        IConfInst confInst = ConfInstManager.getInstance().getConfInst(confInstType);
        CmmUser myself = confInst.getMyself();
        // The user may be null; then no tip text is made, and the null posted below closes any
        // tip.
        CmmUser user = confInst.getUserById(userId);
        // Only a host or co-host sees tips, and never for their own hand; every path returns
        // false.
        if (myself == null || !(myself.isHost() || myself.isCoHost()) || userId == myself.getNodeId()) {
            return false;
        }
        Context context = ZmBaseApplication.getApplication();
        String tip = null;
        // A lowered hand, an unknown user or a missing context all leave the tip null, which hides
        // it.
        if (cmd == CMD_USER_RAISE_HAND && user != null && context != null) {
            tip = context.getString(R.string.zm_msg_xxx_raised_hand, ZmStringUtils.safeString(user.getScreenName()));
        }
        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP).setValue(tip);
        // The video views make room for the tip, or take it back.
        getLiveData(ZmConfLiveDataType.ON_TOOLBAR_OR_RAISE_HAND_TIP_VISIBILITY).setValue(tip != null);
        return false;
    }

    /** Myself claims the host role with the host key: the check is shown in progress until the engine answers. */
    public void claimHost(String hostKey) {
        // Posted before the request, so the progress dialog is asked for before the engine can
        // answer.
        getDialogLiveData(ZmConfDialogLiveDataType.SHOW_VERIFY_HOST_KEY_DIALOG).setValue(Boolean.TRUE);
        ConfInstManager.getInstance().getDefaultConfInst().verifyHostKey(hostKey);
    }

    private static long myselfId() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        // This is 0 when there is no myself.
        return myself == null ? 0 : myself.getNodeId();
    }

    /** Meeting chat messages arrived: the participant list is told who sent and received them. */
    @Override
    public void onChatMessagesReceived(int confInstType, @NonNull List<ChatMessageInfo> messages) {
        getLiveData(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED)
                .setValue(new ChatMessagesInfo(confInstType, new LinkedList<>(messages)));
    }
}

package us.zoom.proguard;

import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * What a meeting screen does when myself leaves the meeting for a reason: the reason is shown on
 * the meeting-end screen and every meeting screen closes, leaving the meeting; a move to the
 * waiting room shows the waiting view instead. A screen that the leave already closes shows no
 * second end screen.
 */
public class PipStateHelper {
    private static final String TAG = "PipStateHelper";

    public static void handleExpelled(ConfActivity activity) {
        leaveWithMessage(activity, activity.getString(R.string.zm_msg_expelled_by_host));
    }

    public static void handleEndedByHost(ConfActivity activity) {
        leaveWithMessage(activity, activity.getString(R.string.zm_msg_meeting_ended_by_host));
    }

    public static void handleConnectFailed(ConfActivity activity) {
        leaveWithMessage(activity, activity.getString(R.string.zm_msg_conf_connect_failed));
    }

    public static void handleSessionExpired(ConfActivity activity) {
        leaveWithMessage(activity, activity.getString(R.string.zm_msg_session_expired));
    }

    /**
     * No end screen and no leave: myself stays in the meeting, switched to the waiting view.
     * Without a view model, nothing changes.
     */
    public static void handleMovedToWaitingRoom(ConfActivity activity) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel != null) {
            viewModel.getLiveDataCenter().getConfLiveData(ZmConfLiveDataType.SWITCH_CONF_VIEW_MODE)
                    .setValue(ZmConfViewMode.WAITING_JOIN_VIEW);
        }
    }

    /**
     * Only the code reaches the message; the type goes only to the log.
     */
    public static void handleLeaveWithError(ConfActivity activity, int errorCode, int errorType) {
        ZMLog.i(TAG, "handleLeaveWithError errorCode=%d errorType=%d", errorCode, errorType);
        leaveWithMessage(activity, activity.getString(R.string.zm_msg_leave_with_error, errorCode));
    }

    /**
     * A finishing activity is already closing, so it shows no second end screen and does not leave
     * a second time. The end screen starts from this activity before the leave closes the meeting
     * screens.
     */
    private static void leaveWithMessage(ConfActivity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        MeetingEndMessageActivity.show(activity, message);
        ConfLeaveUtils.leave(activity);
    }
}

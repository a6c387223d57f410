/*
 * Keeps participant-related conference UI in step with live events. Command 33, raise-hand,
 * user-removed and co-host events, plus a FeccDialogHelper callback, all lead to one
 * refreshRunnable posted on a handler that calls UserRefreshModel.refresh(). User UI events show
 * toasts built from the event's screen name and drive a shared UserNotificationDialog. Refreshes
 * are scheduled only when the local user is host or co-host, and each new schedule cancels the
 * pending one, so a burst collapses into one refresh. Observers are registered in attach, and
 * detach drops pending refreshes before the base detach.
 */
package com.belrozo.videobox.conference.ui.proxy;

import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.helper.FeccDialogHelper;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.ui.dialog.UserNotificationDialog;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.UserModel;
import com.belrozo.videobox.conference.viewmodel.model.UserRefreshModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.UserConfPipModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.util.NotificationMgr;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.CoHostChangeEvent;
import us.zoom.proguard.RaiseHandEvent;
import us.zoom.proguard.ToastTipHelper;
import us.zoom.proguard.UserEventsInfo;
import us.zoom.videomeetings.R;

public class UserUIProxy extends BaseUIProxy {
    /**
     * Uses the Looper of the thread that constructs the proxy. It only ever carries
     * refreshRunnable, so removeCallbacks(refreshRunnable) cancels any earlier schedule before the
     * next post.
     */
    private Handler handler = new Handler();

    @Nullable
    private UserNotificationDialog dialog;

    /**
     * Command 33: a non-null value, true or false, triggers an immediate refresh.
     */
    private void observeCommands(@NonNull ZMActivity activity) {
        SparseArray<Observer> sparseArray = new SparseArray<>();

        // allow-raise-hand status changed command
        sparseArray.put(33, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ALLOW_RAISE_HAND_STATUS_CHANGED");
                    return;
                }
                scheduleRefreshDelayed(0);
            }
        });

        confObserverHelper.addConfCmdObservers(activity, activity, sparseArray);
    }

    private void observeLiveData(@NonNull ZMActivity activity) {
        // Keyed by live-data type; each key maps to exactly one observer.
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();

        observers.put(ZmConfLiveDataType.QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND, new Observer<RaiseHandEvent>() {
            @Override
            public void onChanged(@Nullable final RaiseHandEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("QA_ON_WEBINAR_ATTENDEE_RAISE_LOWER_HAND");
                    return;
                }
                // The event's user id is passed as the delay. scheduleRefreshDelayed only checks
                // it against zero, so id 0 refreshes at once and any other id, say 42, refreshes
                // after 1000 ms.
                scheduleRefreshDelayed(event.getUserId());
            }
        });

        observers.put(ZmConfLiveDataType.QA_ON_USER_REMOVED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("QA_ON_USER_REMOVED");
                    return;
                }
                // Any non-null value, true or false, takes the 400 ms debounced path rather than
                // an immediate refresh.
                scheduleRefresh();
            }
        });

        observers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(@Nullable final UserUiEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                handleUserUiEvent(event);
            }
        });

        observers.put(ZmConfLiveDataType.CO_HOST_CHANGE, new Observer<CoHostChangeEvent>() {
            @Override
            public void onChanged(@Nullable final CoHostChangeEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CO_HOST_CHANGE");
                    return;
                }
                // Events with isChanged() false are dropped; a real change refreshes with no
                // delay.
                if (event.isChanged()) {
                    scheduleRefreshDelayed(0);
                }
            }
        });

        confObserverHelper.addConfLiveDataObservers(activity, activity, observers);
    }

    @Override
    public void attach(@NonNull ZMActivity activity) {
        super.attach(activity);
        observeCommands(activity);
        observeLiveData(activity);

        // The FeccDialogHelper callback uses the same 400 ms debounced refresh, so it merges with
        // any refresh already pending.
        FeccDialogHelper.registerRefreshCallback(activity, new Runnable() {
            @Override
            public void run() {
                scheduleRefresh();
            }
        });
    }

    @Override
    public void detach() {
        // Removing every pending callback first keeps a scheduled refreshRunnable from running
        // after detach.
        handler.removeCallbacksAndMessages(null);
        super.detach();
    }

    /**
     * Returns true only when a ConfSceneModel is registered for the activity and its scene UI
     * state reports drive mode, and false when the model is missing. The result is the last
     * argument of each toast call in handleUserUiEvent.
     */
    private boolean isAllowedToRaiseHand() {
        ConfSceneModel sceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),  ConfSceneModel.class .getName());
        return sceneModel != null && sceneModel.getSceneUIState().isInDriveMode();
    }

    /**
     * This is a debounced refresh for host and co-host only. Each call cancels the pending refresh
     * and reposts it 400 ms out, so calls at 0, 200 and 350 ms give one refresh at 750 ms. For any
     * other user, or when getMyself() returns null, nothing is scheduled, and a refresh already
     * pending still runs.
     */
    private void scheduleRefresh() {
        CmmUser cmmUser = ConfInstManager.getInstance().getConfInst(1).getMyself();
        if (cmmUser != null && (cmmUser.isHost() || cmmUser.isCoHost())) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 400);
        }
    }

    /**
     * Uses the same host/co-host gate and cancel-then-post steps as scheduleRefresh. Here the
     * argument only picks between two delays: 0 posts with no delay, and every other value,
     * negative ones included, uses 1000 ms.
     */
    private void scheduleRefreshDelayed(long delay) {
        CmmUser cmmUser = ConfInstManager.getInstance().getConfInst(1).getMyself();
        if (cmmUser != null && (cmmUser.isHost() || cmmUser.isCoHost())) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, delay == 0 ? 0 : 1000);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The model is looked up when the runnable runs rather than cached, so the refresh
            // follows the activity the proxy holds at that time. A missing model makes the run a
            // no-op.
            final UserRefreshModel model = (UserRefreshModel) ConfViewModelProvider.getInstance()
                    .getViewModel(getActivity(), UserRefreshModel.class.getName());
            if (model != null) {
                model.refresh();
            }
        }
    };

    private void handleUserUiEvent(@NonNull UserUiEvent event) {
        ZMActivity activity = getActivity();
        // Without an activity there is no fragment manager for toasts or dialogs, so the event is
        // dropped.
        if (activity == null) {
            return;
        }

        int type = event.getEventType();
        switch (type) {
            case 0:
                // For type 0, the current tip is dismissed first when the event asks, before the
                // new toast below is shown.
                if (event.isDismissTip()) {
                    ToastTipHelper.dismiss(activity.getSupportFragmentManager());
                }
                String userJoinedName = event.getScreenName();
                // An empty or null name skips the toast, which otherwise stays for 3000 ms; the
                // dialog step below still runs.
                if (!ZmStringUtils.isEmptyOrNull(userJoinedName)) {
                    ToastTipHelper.showMessage(activity.getSupportFragmentManager(),
                            activity.getString(R.string.zm_msg_user_joined_41162, userJoinedName), 3000, isAllowedToRaiseHand());
                }
                boolean isHost = event.isHost();
                if (isHost) {
                    showDialog(0);
                }
                break;
            case 1:
                // Type 1 schedules the debounced host refresh before its toast and dialog update.
                // Type 2 only touches the dialog, and any other type does nothing.
                scheduleRefresh();

                String userLeftName = event.getScreenName();
                if (!ZmStringUtils.isEmptyOrNull(userLeftName)) {
                    ToastTipHelper.showMessage(activity.getSupportFragmentManager(),
                            activity.getString(R.string.zm_msg_user_left_41162, userLeftName), 3000, isAllowedToRaiseHand());
                }
                isHost = event.isHost();
                if (isHost) {
                    showDialog(1);
                }
                break;
            case 2:
                boolean iMeHost = event.isHost();
                if (iMeHost) {
                    showDialog(2);
                }
                break;
        }
    }

    /**
     * Status 0 may create and show the dialog. Any other status re-shows it only if it already
     * exists and is shown, so showDialog(1) before any showDialog(0) returns at once. Every call
     * that reaches the end also refreshes the user notification through NotificationMgr.
     */
    private void showDialog(int status) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (status != 0) {
            if (dialog == null || !dialog.isShown(activity.getSupportFragmentManager())) {
                return;
            }
        }
        if (dialog == null) {
            dialog = new UserNotificationDialog();
        }
        dialog.show(activity.getSupportFragmentManager());

        NotificationMgr.refreshUserNotification(VideoBoxApplication.getGlobalContext());
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmUserUIProxy";
    }
}

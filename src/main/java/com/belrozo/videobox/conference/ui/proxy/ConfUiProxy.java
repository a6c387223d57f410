package com.belrozo.videobox.conference.ui.proxy;

import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.bo.ZmBOUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.LeaveLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.LeaveConfModel;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.ConfUiCallback;

/**
 * Ties the conference screen to the meeting's events while it is attached: leaving the meeting
 * for good closes the screen and leaves the meeting, the dialog proxy turns the meeting's
 * events into dialogs, tips and toasts, and the state, status and user proxies handle the call's
 * connecting sound and leaving, status tips and toasts, and users joining and leaving; the share
 * proxy starts and stops my share; the breakout room proxy turns breakout room events into dialogs.
 */
public class ConfUiProxy {
    private final ConfLiveDataHub mLiveDataHub = new ConfLiveDataHub();
    private final ConfDialogUIProxy mConfDialogUIProxy = new ConfDialogUIProxy();
    private final ConfStateUIProxy mConfStateUIProxy = new ConfStateUIProxy();
    private final ConfStatusUIProxy mConfStatusUIProxy = new ConfStatusUIProxy();
    private final UserUIProxy mUserUIProxy = new UserUIProxy();
    private final ConfShareUIProxy mConfShareUIProxy = new ConfShareUIProxy();
    private final ZmBOUIProxy mBOUIProxy = new ZmBOUIProxy();

    /**
     * All six proxies are attached even when the leave model is missing below.
     */
    public void attach(final ZMActivity activity) {
        mConfDialogUIProxy.attach(activity);
        mConfStateUIProxy.attach(activity);
        mConfStatusUIProxy.attach(activity);
        mUserUIProxy.attach(activity);
        mConfShareUIProxy.attach(activity);
        mBOUIProxy.attach(activity);
        LeaveConfModel leaveConfModel = (LeaveConfModel) ConfViewModelProvider.getInstance()
                .getViewModel(activity, LeaveConfModel.class.getName());
        // Without a leave model, nothing finishes the screen on a forever leave. The other proxies
        // stay attached, and release still detaches them.
        if (leaveConfModel == null) {
            return;
        }
        GatedMutableLiveData<Boolean> leave = leaveConfModel.getLeaveLiveData(LeaveLiveDataType.FOREVER_LEAVE_WITH_NORMAL);
        // Registered in the hub, so release drops this observer together with the others.
        mLiveDataHub.register(leave, leave.observeWithGate(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean leaveMeeting) {
                // Boolean.TRUE.equals also covers a null value. An activity that is not a
                // ConfUiCallback is not finished.
                if (Boolean.TRUE.equals(leaveMeeting) && activity instanceof ConfUiCallback) {
                    ((ConfUiCallback) activity).finish(true);
                }
            }
        }));
    }

    /**
     * The leave observer is cleared first, so a leave event arriving while the proxies detach
     * cannot finish the screen.
     */
    public void release() {
        mLiveDataHub.clear();
        mConfDialogUIProxy.detach();
        mConfStateUIProxy.detach();
        mConfStatusUIProxy.detach();
        mUserUIProxy.detach();
        mConfShareUIProxy.detach();
        mBOUIProxy.dettach();
    }
}

package com.belrozo.videobox.module;

import com.belrozo.videobox.IConfService;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;

/**
 * The conference's service, handed to the application when the conference screen comes up: it
 * answers the main process from the running conference and from the activity lifecycle tracker.
 * The meeting here has no audio device, alert or message channel of its own: those requests are
 * not taken.
 */
public class ZmConfServiceImpl implements IConfService {
    private static final String TAG = "ZmConfServiceImpl";

    /** Myself is the host of the running meeting. */
    @Override
    public boolean isCurrentMeetingHost() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        return myself != null && myself.isHost();
    }

    @Override
    public boolean isInFront() {
        return ZmActivityLifecycleMgr.getInstance().isAtFront();
    }

    /** The main process signed in: a meeting that myself joined as a guest takes the sign-in. */
    @Override
    public boolean loginToJoinMeeting() {
        IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
        return confContext != null && !confContext.isConfUserLogin();
    }

    @Override
    public boolean tryRetrieveMicrophone() {
        return false;
    }

    @Override
    public void sendMessage(byte[] rawMessage) {
        ZMLog.i(TAG, "sendMessage not taken, %d bytes", rawMessage == null ? 0 : rawMessage.length);
    }

    @Override
    public boolean onAlertWhenAvailable(String meetingNumber, String phoneIds, String personId,
                                        boolean isSelfNotifyWeb, String inviteUrl) {
        return false;
    }

    @Override
    public boolean disableConfAudio() {
        return false;
    }
}

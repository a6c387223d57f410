package com.belrozo.videobox.module;

import com.belrozo.videobox.IConfService;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

/**
 * The conference's service, handed to the application when the conference screen comes up: it
 * answers the main process from the running conference and from the activity lifecycle tracker.
 * The audio, alert and message requests go to the running conference, which answers them.
 */
public class ZmConfServiceImpl implements IConfService {
    /** Myself is the host of the running meeting. */
    @Override
    public boolean isCurrentMeetingHost() {
        CmmUser myself = ConfInstManager.getInstance().getDefaultConfInst().getMyself();
        // With no myself, the answer is false.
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
        // This is true only when a conference context exists and its user is not signed in.
        // Without a context, it is false.
        return confContext != null && !confContext.isConfUserLogin();
    }

    @Override
    public boolean tryRetrieveMicrophone() {
        // The answer is the conference's own.
        return ConfInstManager.getInstance().getDefaultConfInst().retrieveMicrophone();
    }

    @Override
    public void sendMessage(byte[] rawMessage) {
        // The bytes are passed on unchanged.
        ConfInstManager.getInstance().getDefaultConfInst().takeMessage(rawMessage);
    }

    @Override
    public boolean onAlertWhenAvailable(String meetingNumber, String phoneIds, String personId,
                                        boolean isSelfNotifyWeb, String inviteUrl) {
        // All arguments go through unchanged, and the conference's answer is returned.
        return ConfInstManager.getInstance().getDefaultConfInst()
                .setAlertWhenAvailable(meetingNumber, phoneIds, personId, isSelfNotifyWeb, inviteUrl);
    }

    @Override
    public boolean disableConfAudio() {
        // Disabling conference audio is done by leaving audio, and that call's result is returned.
        return ConfInstManager.getInstance().getDefaultConfInst().leaveAudio();
    }
}

package com.belrozo.videobox;

import android.os.RemoteException;

/**
 * The conference process's service as the main process calls it across processes. A call that
 * times out fails with an IllegalStateException carrying ConfIpcHelper.IPC_TIMEOUT_MESSAGE.
 */
public interface IConfService {
    /**
     * Besides the timeout's IllegalStateException, each call can throw RemoteException when the
     * call into the conference process fails.
     */
    boolean isCurrentMeetingHost() throws RemoteException;

    boolean isInFront() throws RemoteException;

    boolean loginToJoinMeeting() throws RemoteException;

    boolean tryRetrieveMicrophone() throws RemoteException;

    void sendMessage(byte[] rawMessage) throws RemoteException;

    boolean onAlertWhenAvailable(String meetingNumber, String phoneIds, String personId,
                                 boolean isSelfNotifyWeb, String inviteUrl) throws RemoteException;

    boolean disableConfAudio() throws RemoteException;
}

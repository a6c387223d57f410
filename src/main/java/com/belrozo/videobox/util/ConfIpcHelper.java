/*
 * Sends requests from this process to the meeting side in two ways: as broadcast events through
 * ZmConfBroadCastReceiver, or as direct calls on the IConfService held by VideoBoxApplication.
 * Each broadcast sender builds an event object, wraps it in a BroadcastEvent with a numeric code,
 * and sends it using the application's non-null instance. Each direct caller first looks up the
 * application and then its IConfService before making the call. When either is missing, all
 * callers but isInFront throw ZMIllegalStateException; isInFront answers false instead. Five of
 * the callers turn an IllegalStateException carrying IPC_TIMEOUT_MESSAGE into a TimeoutException.
 * One lazily created instance is shared, and it keeps no state of its own.
 */
package com.belrozo.videobox.util;

import android.os.RemoteException;

import com.belrozo.videobox.IConfService;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.common.MeetingIdEvent;
import com.belrozo.videobox.broadcast.model.pt.AudioStateEvent;
import com.belrozo.videobox.broadcast.model.pt.ShareFileEvent;
import com.belrozo.videobox.broadcast.model.pt.WebSignEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.concurrent.TimeoutException;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.BroadcastEvent;

public class ConfIpcHelper {
  public static final int TIMEOUT_MILLIS = 300;

  /**
   * The callers compare this with equals against the message of an IllegalStateException thrown by
   * a service call. A match is reported as TimeoutException, and any other message is rethrown
   * unchanged.
   */
  public static final String IPC_TIMEOUT_MESSAGE = "IPC_TIME_OUT_EXCEPTION in ipc call";

  private static final String LOG_TAG = "ConfIPCHelper";

  private static ConfIpcHelper instance = null;

  private ConfIpcHelper() {

  }

  /**
   * Synchronized, so threads that race on the first call still get the same single instance.
   */
  public static synchronized ConfIpcHelper getInstance() {
    if (instance == null) {
      instance = new ConfIpcHelper();
    }

    return instance;
  }

  /**
   * send audio state event to meeting
   * @param audioJoinState
   * @param seqId
   * @param showOptionDialog @see AudioStateEvent
   */
  public void sendAudioStateEvent(int audioJoinState, long seqId, boolean showOptionDialog) {
    // The three values are passed straight into the event; this method checks none of them.
    AudioStateEvent event = new AudioStateEvent(audioJoinState, seqId, showOptionDialog);
    ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
        new BroadcastEvent(5, event));
  }

  /**
   * Hands the meeting a file to share; the meeting offers it when asked to share the file.
   */
  public void sendShareFileEvent(android.net.Uri file, boolean showShareFileTip) {
    // Broadcast code 7 carries the file to share.
    ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
        new BroadcastEvent(7, new ShareFileEvent(file.toString(), showShareFileTip)));
  }

  /**
   * displayName stays the empty string unless the user is web-signed-on and a current profile
   * exists, so the event always carries a non-null name. The signed-on flag is read again when the
   * event is built.
   */
  public void sendWebSignEvent() {
    String lastLoginUrl = PTApp.getInstance().getUrlAction();
    String displayName = "";
    if (PTApp.getInstance().isWebSignedOn()) {
      PTUserProfile pProfile = PTApp.getInstance().getCurrentUserProfile();
      if (pProfile != null) {
        displayName = pProfile.getUserName();
      }
    }
      WebSignEvent event = new WebSignEvent(PTApp.getInstance().isWebSignedOn(), lastLoginUrl, displayName);
    ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
        new BroadcastEvent(8, event));
  }

  /**
   * Asks the meeting service whether the current user hosts the meeting. A RemoteException from
   * the call passes through unchanged.
   */
  public boolean isCurrentMeetingHost() throws RemoteException, ZMIllegalStateException, TimeoutException {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      throw new ZMIllegalStateException("VideoBoxApplication is null");
    }
    IConfService confService = app.getConfService();
    if (confService == null) {
      ZMLog.e(LOG_TAG, "isCurrentMeetingHost failed for IConfService is null");
      throw new ZMIllegalStateException("IConfService is null");
    }
    // Only an IllegalStateException whose message equals IPC_TIMEOUT_MESSAGE is mapped; one with
    // any other message, including a null message, is rethrown as is.
    try {
      return confService.isCurrentMeetingHost();
    } catch (IllegalStateException err) {
      if (IPC_TIMEOUT_MESSAGE.equals(err.getMessage())) {
        throw new TimeoutException("IPC Time out");
      } else {
        throw err;
      }
    }
  }

  /**
   * Never throws ZMIllegalStateException or RemoteException. A missing application, a missing
   * service and a failed remote call all end in false, so callers cannot tell "not in front" from
   * "could not ask". Other runtime exceptions from the call still propagate.
   */
  public boolean isInFront() {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      return false;
    } else {
      IConfService confService = app.getConfService();
      if (confService != null) {
        try {
          return confService.isInFront();
        } catch (RemoteException err) {
          ZMLog.e(LOG_TAG, err, "isInFront failed");
        }
      } else {
        ZMLog.e(LOG_TAG, "isInFront confService is null");
      }
    }

    return false;
  }


  /**
   * Same lookup and timeout mapping as isCurrentMeetingHost, forwarding to the service's
   * loginToJoinMeeting and returning its result.
   */
  public boolean loginAndJoinMeeting() throws RemoteException, ZMIllegalStateException, TimeoutException {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      throw new ZMIllegalStateException("VideoBoxApplication is null");
    }
    IConfService confService = app.getConfService();
    if (confService == null) {
      ZMLog.e(LOG_TAG, "loginToJoinMeeting failed for IConfService is null");
      throw new ZMIllegalStateException("IConfService is null");
    }
    try {
      return confService.loginToJoinMeeting();
    } catch (IllegalStateException err) {
      if (IPC_TIMEOUT_MESSAGE.equals(err.getMessage())) {
        throw new TimeoutException("IPC Time out");
      } else {
        throw err;
      }
    }
  }

  /**
   * Forwards to tryRetrieveMicrophone with the same checks; the boolean is whatever the service
   * returns.
   */
  public boolean retrieveMicrophone() throws RemoteException, ZMIllegalStateException, TimeoutException {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      throw new ZMIllegalStateException("VideoBoxApplication is null");
    }
    IConfService confService = app.getConfService();
    if (confService == null) {
      ZMLog.e(LOG_TAG, "tryRetrieveConfMicrophone failed for IConfService is null");
      throw new ZMIllegalStateException("IConfService is null");
    }
    try {
      return confService.tryRetrieveMicrophone();
    } catch (IllegalStateException err) {
      if (IPC_TIMEOUT_MESSAGE.equals(err.getMessage())) {
        throw new TimeoutException("IPC Time out");
      } else {
        throw err;
      }
    }
  }

  /**
   * Send meeting id event to meeting
   * @param id meeting id
   */
  public void sendMeetingIdEvent(long id) {
    // Broadcast like the other event senders; the id is wrapped in a MeetingIdEvent without
    // checks.
    ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
        new BroadcastEvent(6, new MeetingIdEvent(id)));
  }

  /**
   * Unlike the boolean callers, this one maps no timeout. An IllegalStateException from
   * sendMessage reaches the caller as is, and a RemoteException is logged first and then rethrown.
   */
  public void sendRawMessage(byte[] rawMessage) throws RemoteException, ZMIllegalStateException {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      throw new ZMIllegalStateException("VideoBoxApplication is null");
    }
    IConfService ptService = app.getConfService();
    if (ptService == null) {
      ZMLog.e(LOG_TAG, "sendMessage ptService is null");
      throw new ZMIllegalStateException("IConfService is null");
    }
    try {
      ptService.sendMessage(rawMessage);
    } catch (RemoteException err) {
      ZMLog.e(LOG_TAG, err, "sendMessage failed");
      throw err;
    }
  }
  /**
   * All five arguments go to onAlertWhenAvailable unchanged and unchecked. Missing app or service
   * and the timeout message are handled as in the other callers.
   */
  public boolean setAlertWhenAvailable(String meetingNumber, String phoneIds, String personId,
                                       boolean isSelfNotifyWeb, String inviteUrl) throws RemoteException, ZMIllegalStateException, TimeoutException {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      throw new ZMIllegalStateException("VideoBoxApplication is null");
    }
    IConfService confService = app.getConfService();
    if (confService == null) {
      ZMLog.e(LOG_TAG, "onAlertWhenAvailable failed for IConfService is null");
      throw new ZMIllegalStateException("IConfService is null");
    }
    try {
      return confService.onAlertWhenAvailable(meetingNumber, phoneIds, personId, isSelfNotifyWeb, inviteUrl);
    } catch (IllegalStateException err) {
      if (IPC_TIMEOUT_MESSAGE.equals(err.getMessage())) {
        throw new TimeoutException("IPC Time out");
      } else {
        throw err;
      }
    }
  }

  /**
   * Forwards to disableConfAudio with the same null checks and IPC timeout mapping.
   */
  public boolean disableConfAudio() throws RemoteException, ZMIllegalStateException, TimeoutException {
    VideoBoxApplication app = VideoBoxApplication.getInstance();
    if (app == null) {
      throw new ZMIllegalStateException("VideoBoxApplication is null");
    }
    IConfService ptService = app.getConfService();
    if (ptService == null) {
      ZMLog.e(LOG_TAG, "disableConfAudio failed for IConfService is null");
      throw new ZMIllegalStateException("IConfService is null");
    }
    try {
      return ptService.disableConfAudio();
    } catch (IllegalStateException err) {
      if (IPC_TIMEOUT_MESSAGE.equals(err.getMessage())) {
        throw new TimeoutException("IPC Time out");
      } else {
        throw err;
      }
    }
  }
}

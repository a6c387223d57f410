/*
 * Republishes a conference's user events and user status commands on live data channels, keyed by
 * data type or command number, and turns raw user events into UI events. onUserEvents copies the
 * incoming list into a UserEventsInfo on ON_USER_EVENTS and then notifies the ConfSceneModel.
 * handleUserEvents turns a UserEventsInfo into a UserUiEvent on ON_USER_UI_EVENTS. Both status
 * callbacks let the base class try each command first, and fan the rest out to user command or
 * conference command live data. handleHostChange publishes the local user's host and co-host state
 * as a HostChangeBean on HOST_CHANGE.
 */
package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.proguard.UserEventsInfo;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.UsersStatusChangedEvent;
import us.zoom.proguard.UserVideoEvent;
import us.zoom.proguard.UserEvent;
import us.zoom.proguard.HostChangeBean;

/**
 * Declares no fields, so each call reads conference state fresh through ConfInstManager or
 * MeetingUtils and writes only to live data obtained from the base class.
 */
public class UserConfPipModel extends BaseConfModel {

  public UserConfPipModel(@NonNull ZmBaseConfViewModel confViewModel) {
    super(confViewModel);
  }

  @Override
  protected String getTag() {
    return "ZmUserConfPipModel";
  }

  @Override
  public boolean onUserEvents(
      int confInstType, boolean isLargeGroup, int eventType, @NonNull List<UserEvent> eventList) {
    ZMLog.d(
        getTag(),
        "onUserEvents isLargeGroup=%b eventType=%d userEvents size=%d",
        isLargeGroup,
        eventType,
        eventList.size());
    // Copying gives the published event its own list, so later changes to the caller's list do not
    // reach observers.
    ArrayList<UserEvent> userEvents = new ArrayList<>(eventList);

    // When no live data exists for this type nothing is published, but the scene model below is
    // still notified.
    GatedMutableLiveData<UserEventsInfo> liveData = getLiveData(ZmConfLiveDataType.ON_USER_EVENTS);
    if (liveData != null) {
      liveData.setValue(new UserEventsInfo(confInstType, isLargeGroup, eventType, userEvents));
    }

    // The scene model is found by its class name and told only after the value is set; a missing
    // view model or model skips this step without error.
    if (confViewModel != null) {
      ConfSceneModel confSceneModel =
          (ConfSceneModel) confViewModel.getModel(ConfSceneModel.class.getName());
      if (confSceneModel != null) {
        confSceneModel.onUserEventsUpdated();
      }
    }

    return true;
  }

  @Override
  public boolean onUsersStatusChanged(
      int confInstType, boolean isLargeGroup, int cmd, @NonNull List<Long> userList) {
    // A command the base class handled stops here, so the switch only sees commands it left alone.
    if (super.onUsersStatusChanged(confInstType, isLargeGroup, cmd, userList)) {
      return true;
    }
    ZMLog.d(
        getTag(),
        "onUsersStatusChanged instType=%d isLargeGroup=%b userCmd=%d userIds size=%d",
        confInstType,
        isLargeGroup,
        cmd,
        userList.size());

    switch (cmd) {
      case 15:
      case 16:
        // Both 15 and 16 publish on the live data for 16, and only while it has active observers;
        // otherwise the update is dropped, but the method still returns true.
        GatedMutableLiveData<UsersStatusChangedEvent> gatedMutableLiveData = getUserCmdLiveData(16);
        if (gatedMutableLiveData != null && gatedMutableLiveData.hasActiveObservers()) {
          gatedMutableLiveData.setValue(new UsersStatusChangedEvent(confInstType, userList));
        }
        return true;
      // Video status (5) and video data size (18) reach their observers as a video event; audio
      // status (10), video quality (17) and audio type (23) as the users' status event.
      case 5: case 18:
        getUserCmdLiveData(cmd).setValue(new UserVideoEvent(confInstType, userList));
        return true;
      case 10: case 17: case 23:
        getUserCmdLiveData(cmd).setValue(new UsersStatusChangedEvent(confInstType, userList));
        return true;
      default:
        break;
    }

    // Unlisted commands return false, leaving them to whatever the caller does next.
    return false;
  }

  /**
   * Only an event about the local user sets conference command 185 to true; events about anyone
   * else are ignored.
   */
  public void onAssignCoHost(@NonNull RenderDataEvent dataEvent) {
    if (MeetingUtils.isMyself(dataEvent.getConfInstType(), dataEvent.getUserId())) {
      GatedMutableLiveData<Boolean> liveData = getConfCmdLiveData(185);
      if (liveData != null) {
        liveData.setValue(true);
      }
    }
  }

  @Override
  public boolean onUserStatusChanged(int instType, int cmd, long userId, int userAction) {
    if (super.onUserStatusChanged(instType, cmd, userId, userAction)) {
      return true;
    }
    ZMLog.d(
        getTag(),
        "onUserStatusChanged instType=%d cmd=%d userId=%d userAction=%d",
        instType,
        cmd,
        userId,
        userAction);
    // Each listed command wraps the user in a RenderDataEvent on the user command live data with
    // the same number, except 76, which carries a screen name instead. Commands 1 and 50 also
    // publish on conference command live data and return false; the other listed commands return
    // true, and unknown ones return false.
    switch (cmd) {
      case 1:
        GatedMutableLiveData<RenderDataEvent> liveData =
            getUserCmdLiveData(1);
        if (liveData != null) {
          // Commands 1, 97, 46, 50, 86, 91, 92, 26, 94 and 76 post their value, while 51 and the
          // grouped commands set it directly.
          liveData.postValue(new RenderDataEvent(instType, userId));
        }
        // The conference screen reads the host change as conference command 1.
        getConfCmdLiveData(1).postValue(new RenderDataEvent(instType, userId));
        return false;
      case 97:
        GatedMutableLiveData<RenderDataEvent> liveData97 =
            getUserCmdLiveData(97);
        if(liveData97 != null) {
          liveData97.postValue(new RenderDataEvent(instType, userId));
        }
        break;
      case 46:
        GatedMutableLiveData<RenderDataEvent> liveData46 =
            getUserCmdLiveData(46);
        if(liveData46 != null) {
          liveData46.postValue(new RenderDataEvent(instType, userId));
        }
        break;
      case 50:
        GatedMutableLiveData<RenderDataEvent> liveData50 =
            getUserCmdLiveData(50);
        if(liveData50 != null) {
          liveData50.postValue(new RenderDataEvent(instType, userId));
        }
        // The conference screen reads the co-host assignment as conference command 50.
        getConfCmdLiveData(50).postValue(new RenderDataEvent(instType, userId));
        return false;
      case 86:
        GatedMutableLiveData<RenderDataEvent> liveData86 =
            getUserCmdLiveData(86);
        if(liveData86 != null) {
          liveData86.postValue(new RenderDataEvent(instType, userId));
        }
        break;
      case 91:
        GatedMutableLiveData<RenderDataEvent> liveData91 =
            getUserCmdLiveData(91);
        if(liveData91 != null) {
          liveData91.postValue(new RenderDataEvent(instType, userId));
        }
        break;
      case 92:
        GatedMutableLiveData<RenderDataEvent> liveData92 =
            getUserCmdLiveData(92);
        if(liveData92 != null) {
          liveData92.postValue(new RenderDataEvent(instType, userId));
        }
        break;
      case 51:
        GatedMutableLiveData<RenderDataEvent> liveData51 =
            getUserCmdLiveData(51);
        if(liveData51 != null) {
          liveData51.setValue(new RenderDataEvent(instType, userId));
        }
        break;
      // The active video (for the deck, talking, changed), my video muted by the host, hands
      // raised and lowered (41, 42, 45), the host asking to unmute, a change that refreshes
      // the user list (60), a breakout room's moderator (27), the caption privilege (28), the
      // spotlight's group layout (59), the size of the user's share (66) and the user's verified
      // identity (96) reach their observers as the user's event.
      case 7: case 11: case 19: case 25: case 41: case 42: case 45: case 57: case 60:
      case 27: case 28: case 59: case 66: case 96:
        getUserCmdLiveData(cmd).setValue(new RenderDataEvent(instType, userId));
        break;
      case 26:
      case 94:
        // 26: the host asks myself to start my video; 94: myself may reclaim the host role.
        getUserCmdLiveData(cmd).postValue(new RenderDataEvent(instType, userId));
        break;
      case 76:
        // The user will start video later: the host is told the user's name.
        CmmUser laterUser = ConfInstManager.getInstance().getConfInst(instType).getUserById(userId);
        // A user that can no longer be found yields an empty string; a found user's name passes
        // through safeString before it is posted.
        getUserCmdLiveData(76).postValue(laterUser == null ? "" : ZmStringUtils.safeString(laterUser.getScreenName()));
        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * Event type 0 adds users, 1 removes them and 2 updates them; any other type publishes nothing.
   * The unencrypted-data prompt can show only when the default context exists and enables it.
   */
  public void handleUserEvents(@NonNull UserEventsInfo userEventsInfo) {
    ZMLog.d(getTag(), "handleOnUserEvent userEventsInfo.getEventType() " + userEventsInfo.getEventType());
    boolean unencryptedDataPromptVisible = false;
    IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
    if (confContext != null && confContext.isUnencryptedDataPromptEnabled()) {
      unencryptedDataPromptVisible = true;
    }
    List<UserEvent> userEvents = userEventsInfo.getUserEvents();
    UserUiEvent userUiEvent = new UserUiEvent(userEventsInfo.getInstType(), userEventsInfo.getEventType());
    GatedMutableLiveData<UserUiEvent> mutableLiveData = getLiveData(ZmConfLiveDataType.ON_USER_UI_EVENTS);
    // Without the output live data nothing is computed, so no lookups are made.
    if (mutableLiveData == null) {
      return;
    }
    // Set on each qualifying user, so the name tip shows the last qualifying user in the list. For
    // example, with users A then B both qualifying, B's name is used.
    CmmUser userAllowTalk = null;
    boolean silentModeOn = false;
    ArrayList<Long> userIdList = new ArrayList<>();
    switch (userEventsInfo.getEventType()) {
      case 0:
        // add user
        if (!userEvents.isEmpty()) {
          userUiEvent.setUsersAdded(true);
          IConfInst iConfInst = ConfInstManager.getInstance().getConfInst(userEventsInfo.getInstType());
          for (UserEvent event : userEvents) {
            userIdList.add(event.getUserId());
            CmmUser user = iConfInst.getUserById(event.getUserId());
            // An unknown user sets the prompt flag straight from the context setting. Known users
            // can only turn it on, so the flag ends true exactly when the prompt is enabled and
            // some user is either unknown or unencrypted.
            if (user == null) {
              userUiEvent.setShowUnencryptedPrompt(unencryptedDataPromptVisible);
            } else {
              if (!userUiEvent.isShowUnencryptedPrompt()) {
                if (unencryptedDataPromptVisible && user.isUnencrypted()) {
                  userUiEvent.setShowUnencryptedPrompt(true);
                }
              }
              // Only events with status 0 count, and failover users and view-only users who can
              // talk are skipped for the name tip.
              if (event.getStatus() == 0 && !user.isFailoverUser() && !user.isViewOnlyUserCanTalk()) {
                userAllowTalk = user;
              }
              if (user.inSilentMode()) {
                silentModeOn = true;
              }
            }
          }
          userUiEvent.setUserIds(userIdList);
          if (userAllowTalk != null && MeetingUtils.isJoinLeaveNameTipEnabled()) {
            String userName = userAllowTalk.getScreenName();
            if (!ZmStringUtils.isEmptyOrNull(userName)) {
              userUiEvent.setScreenName(userName);
            }
          }
          if (silentModeOn && MeetingUtils.isSilentModeTipEnabled()) {
            userUiEvent.setHasSilentModeUser(true);
          }
        }
        // update view
        if (MeetingUtils.isInSilentMode()) {
          userUiEvent.setViewMode(ZmConfViewMode.SILENT_VIEW);
        } else if (MeetingUtils.isInPresentRoomMode()) {
          userUiEvent.setViewMode(ZmConfViewMode.PRESENT_ROOM_LAYER);
        } else {
          userUiEvent.setViewMode(ZmConfViewMode.CONF_VIEW);
        }
        // The local user is read from the current conference instance, not from the instance type
        // carried by the event.
        CmmUser me = ConfInstManager.getInstance().getCurrentConfInst().getMyself();
        if (confContext != null && confContext.isE2EEncMeeting()) {
          // Only in an E2E-encrypted meeting, and only with an auth status of 3, is the local user
          // marked as verified.
          if (me != null && me.getUserAuthStatus() == 3) {
            userUiEvent.setMyselfE2EVerified(true);
          }
        }
        mutableLiveData.setValue(userUiEvent);
        break;
      case 1:
        // remove user
        CmmUserList userList = ConfInstManager.getInstance().getConfInst(userEventsInfo.getInstType()).getUserList();
        if (userList == null) {
          return;
        }
        for (UserEvent event : userEvents) {
          userIdList.add(event.getUserId());
          // Removed users are looked up among users who have left, so a user missing there only
          // loses its effect on the prompt, name and silent-mode flags.
          CmmUser user = userList.getLeftUserById(event.getUserId());
          if (!userUiEvent.isShowUnencryptedPrompt()) {
            if (unencryptedDataPromptVisible && user != null && user.isUnencrypted()) {
              userUiEvent.setShowUnencryptedPrompt(true);
            }
          }
          // Unlike the add case, no status check applies here; failover users are excluded from
          // both the name tip and the silent-mode flag.
          if (user != null && !user.isFailoverUser()) {
            if (!user.isViewOnlyUserCanTalk()) {
              userAllowTalk = user;
            }
            if (user.inSilentMode()) {
              silentModeOn = true;
            }
          }
        }
        userUiEvent.setUserIds(userIdList);
        if (userAllowTalk != null && MeetingUtils.isJoinLeaveNameTipEnabled()) {
          String userName = userAllowTalk.getScreenName();
          if (!ZmStringUtils.isEmptyOrNull(userName)) {
            userUiEvent.setScreenName(userName);
          }
        }
        if (silentModeOn && MeetingUtils.isSilentModeTipEnabled()) {
          userUiEvent.setHasSilentModeUser(true);
        }
        mutableLiveData.setValue(userUiEvent);
        break;
      case 2:
        // update user
        if (!userEvents.isEmpty()) {
          IConfInst iConfInst = ConfInstManager.getInstance().getConfInst(userEventsInfo.getInstType());
          for (UserEvent event : userEvents) {
            userIdList.add(event.getUserId());
            CmmUser user = iConfInst.getUserById(event.getUserId());
            if (user == null) {
              userUiEvent.setShowUnencryptedPrompt(unencryptedDataPromptVisible);
            } else {
              if (!userUiEvent.isShowUnencryptedPrompt()) {
                if (unencryptedDataPromptVisible && user.isUnencrypted()) {
                  userUiEvent.setShowUnencryptedPrompt(true);
                }
              }
              if (!user.inSilentMode()) {
                silentModeOn = true;
              }
            }
          }
          userUiEvent.setUserIds(userIdList);
          if (silentModeOn && MeetingUtils.isSilentModeTipEnabled()) {
            userUiEvent.setHasSilentModeUser(true);
          }
          mutableLiveData.setValue(userUiEvent);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing unless the conference is connected. Host and co-host flags are false when the
   * local user cannot be read from conference instance 1.
   */
  public void handleHostChange(@NonNull RenderDataEvent dataEvent) {
    if (!ConfInstManager.getInstance().getConfStatus().isConfConnected()) {
      return;
    }
    CmmUser me = ConfInstManager.getInstance().getConfInst(1).getMyself();
    boolean hostStatusOn = me != null &&  me.isHost();
    boolean isCoHost = me != null && me.isCoHost();
    IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
    boolean e2eEncOn = confContext != null && confContext.isE2EEncMeeting();
    HostChangeBean hostChangeBean = new HostChangeBean();
    hostChangeBean.setCoHost(isCoHost);
    hostChangeBean.setHost(hostStatusOn);
    // The prompt needs at least two clients not on hold, the local user as host and a meeting
    // without E2E encryption. For example, 3 clients, host, no E2E gives a prompt; 1 client or an
    // E2E meeting gives none.
    int clientsCount =
        ConfInstManager.getInstance().getDefaultConfInst().getClientWithoutOnHoldUserCount(true);
    if (clientsCount >= 2 && hostStatusOn && !e2eEncOn) {
      hostChangeBean.setNeedPrompt(true);
    }
    GatedMutableLiveData<HostChangeBean> mutableLiveData = getLiveData(ZmConfLiveDataType.HOST_CHANGE);
    if (mutableLiveData != null) {
      mutableLiveData.setValue(hostChangeBean);
    }
  }
}

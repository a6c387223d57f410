/*
 * Routes conference, UI and user events to the single user-video render unit and view held by
 * SingleRenderViewHandler. bind registers four observer groups with the inherited liveDataHub:
 * conference live data keyed by ZmConfLiveDataType, UI commands keyed by ZmConfUICmdType, and user
 * and conference commands keyed by numbers. Each observer drops null payloads and calls a notify
 * or on method. That method fetches the current render unit or view at call time and forwards only
 * when it exists and has the needed type. Event lists with more than 100 user ids trigger a
 * whole-unit refresh instead of a per-user one.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ContentUICallbackWithBase;
import com.belrozo.videobox.util.ReactionStyleUtil;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderUserListEvent;
import us.zoom.proguard.ShareUserInfo;
import us.zoom.proguard.UserVideoRenderCallback;
import us.zoom.proguard.VideoStatusRefreshable;

/**
 * The public overrides can be reached through the observers registered in bind or called directly;
 * both paths read the view and unit from the base class on every call.
 */
public class UserVideoRenderHandler<T extends ZmSingleUserSubscribingView> extends SingleRenderViewHandler<T>
    implements UserVideoRenderCallback, ContentUICallbackWithBase {

  public UserVideoRenderHandler(String tag) {
    super(tag);
  }

  /**
   * Two conference-command observers, keys 205 and 185, share one SparseArray that is handed to
   * the hub in a single addConfCmdObservers call.
   */
  private void observeCommonCmds(FragmentActivity fragment, LifecycleOwner owner) {
    SparseArray<Observer> arr = new SparseArray<>();
    arr.put(
        205,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean aBoolean) {
            // A null payload is reported through the exception dump utility and then ignored, so
            // the render unit is never notified with missing data. Every observer in this class
            // follows this pattern.
            if (aBoolean == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("CMD_CONF_VIDEO_FOCUS_WHITELIST_CHANGED");
              return;
            }

            // The Boolean's value is not read; any non-null change fires the whitelist callback.
            onVideoFocusModeWhitelistChanged();
          }
        }
    );
    arr.put(
        185,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
              return;
            }

            notifyWatermarkStatusChanged();
          }
        }
    );
    liveDataHub.addConfCmdObservers(fragment, owner, arr);
  }

  /**
   * These observers are keyed by ZmConfLiveDataType in a HashMap rather than by numbers, so they
   * go through addConfLiveDataObservers.
   */
  private void observeLiveData(FragmentActivity fragment, LifecycleOwner owner) {
    HashMap<ZmConfLiveDataType, Observer> arr = new HashMap<>();
    arr.put(
        ZmConfLiveDataType.UPDATE_ACTIVE_SCENE_AVATAR,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("UPDATE_ACTIVE_SCENE_AVATAR");
              return;
            }

            notifyAvatarPermissionChanged();
          }
        }
    );

    arr.put(
        ZmConfLiveDataType.ON_NETWORK_RESTRICTION_MODE_CHANGED,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("ON_NETWORK_RESTRICTION_MODE_CHANGED");
              return;
            }

            notifyNetworkRestrictionChanged();
          }
        }
    );
    arr.put(
        ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("IN_SCENE_BEFORE_SWITCH_CAMERA");
              return;
            }

            // Unlike the other Boolean observers, this one uses the value. In notifySwitchCamera,
            // true selects onBeforeSwitchCamera and false selects onAfterSwitchCamera.
            notifySwitchCamera(aBoolean.booleanValue());
          }
        }
    );
    arr.put(
        ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("ACTIVE_VIDEO_CHANGED");
              return;
            }

            // The event's content is not forwarded; the render unit is told only that the active
            // video changed.
            notifyActiveVideoChanged();
          }
        }
    );

    liveDataHub.addConfLiveDataObservers(fragment, owner, arr);
  }

  private void observeUiCmds(FragmentActivity fragment, LifecycleOwner owner) {
    HashMap<ZmConfUICmdType, Observer> arr = new HashMap<>();

    arr.put(
        ZmConfUICmdType.PT_COMMON_EVENT,
        new Observer<PtCommonEventParam>() {
          @Override
          public void onChanged(PtCommonEventParam ptCommonEventParam) {
            if (ptCommonEventParam == null) {
              ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
              return;
            }

            // Only event type 3 leads to an aspect-mode update; any other PtCommonEventParam is
            // ignored after the null check.
            if (ptCommonEventParam.getEventType() == 3) {
              updateAspectMode();
            }
          }
        }
    );
    arr.put(
        ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED,
        new Observer<Long>() {
          @Override
          public void onChanged(Long aLong) {
            if (aLong == null) {
              ZmExceptionDumpUtils.throwNullPointException("MY_AUDIO_TYPE_CHANGED");
              return;
            }

            // The Long payload is only null-checked. handleMyAudioTypeChanged reads the local user
            // from the default conference instance itself.
            handleMyAudioTypeChanged();
          }
        }
    );

    liveDataHub.addConfUICmdObservers(fragment, owner, arr);
  }

  /**
   * Registers ten user-command observers in one SparseArray. Keys 91 and 46 both route to
   * notifyUserNameChanged, and keys 5 and 18 both refresh the subscribing view.
   */
  private void observeUserCmds(FragmentActivity fragment, LifecycleOwner owner) {
    SparseArray<Observer> arr = new SparseArray<>();

    arr.put(
        17,
        new Observer<RenderUserListEvent>() {
          @Override
          public void onChanged(RenderUserListEvent renderUserListEvent) {
            if (renderUserListEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_QUALITY_CHANGED");
              return;
            }

            notifyNetworkStatusChanged(renderUserListEvent);
          }
        }
    );

    arr.put(
        91,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils
                  .throwNullPointException("CMD_USER_PRONOUNS_STATUS_CHANGED");
              return;
            }

            notifyUserNameChanged(renderDataEvent);
          }
        }
    );
    arr.put(
        59,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_GROUP_LAYOUT_UPDATE");
              return;
            }
            // The event is only null-checked, because onSpotlightStatusChanged takes no arguments.
            onSpotlightStatusChanged();
          }
        }
    );
    arr.put(
        10,
        new Observer<RenderUserListEvent>() {
          @Override
          public void onChanged(RenderUserListEvent renderUserListEvent) {
            if (renderUserListEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
              return;
            }

            notifyUserAudioStatus(renderUserListEvent);
          }
        }
    );

    arr.put(
        16,
        new Observer<RenderUserListEvent>() {
          @Override
          public void onChanged(RenderUserListEvent renderUserListEvent) {
            if (renderUserListEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_PIC_READY");
              return;
            }

            notifyPictureReady(renderUserListEvent);
          }
        }
    );

    arr.put(
        46,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAME_CHANGED");
              return;
            }

            notifyUserNameChanged(renderDataEvent);
          }
        }
    );

    arr.put(
        97,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAMETAG_CHANGED");
              return;
            }

            notifyNameTagChanged(renderDataEvent);
          }
        }
    );

    arr.put(
        5,
        new Observer<RenderUserListEvent>() {
          @Override
          public void onChanged(RenderUserListEvent renderUserListEvent) {
            if (renderUserListEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
              return;
            }

            // The unit is updated before the view is refreshed. Both receive the same event and
            // apply the 100-id cutoff independently.
            notifyUserVideoStatusChanged(renderUserListEvent);
            refreshSubscribingView(renderUserListEvent);
          }
        }
    );

    arr.put(
        86,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_SKIN_TONE_UPDATE");
              return;
            }
            notifySkintoneChanged(renderDataEvent);
          }
        }
    );

    arr.put(
        18,
        new Observer<RenderUserListEvent>() {
          @Override
          public void onChanged(RenderUserListEvent renderUserListEvent) {
            if (renderUserListEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
              return;
            }

            // Only the view is refreshed here; the unit's video status callback used under key 5
            // is not called.
            refreshSubscribingView(renderUserListEvent);
          }
        }
    );


    liveDataHub.addUserCmdObservers(fragment, owner, arr);
  }

  @Override
  public void notifyActiveVideoChanged() {
    ZMLog.i(getTag(), "sinkActiveVideoChanged");
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onActiveVideoChanged();
  }


  @Override
  public void notifyWatermarkStatusChanged() {
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onWatermarkStatusChanged();
  }

  @Override
  public void notifyNetworkRestrictionChanged() {
    ZMLog.i(getTag(), "sinkNetworkRestrictionChanged");
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onNetworkRestrictionModeChanged();
  }

  @Override
  public void updateAspectMode() {
    ZMLog.i(getTag(), "updateAspectMode");
    IZmRenderUnit renderUnit = getRenderUnit();
    // Only a ZmUserVideoRenderUnit gets an aspect mode; null and other unit types are ignored. The
    // mode is read from ReactionStyleUtil at call time and applied to the unit's render info under
    // the unit's own conference instance type.
    if (renderUnit == null || !(renderUnit instanceof ZmUserVideoRenderUnit)) {
      return;
    }
    MeetingUtils.applyAspectMode(
        renderUnit.getConfInstType(), renderUnit.getRenderInfo(),
        ReactionStyleUtil.getVideoAspectMode()
    );
  }

  @Override
  public void onSpotlightStatusChanged() {
    ZMLog.i(getTag(), "onSpotlightStatusChanged");
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onSpotlightStatusChanged();
  }

  @Override
  public void onVideoFocusModeWhitelistChanged() {
    ZMLog.i(getTag(), "onVideoFocusModeWhitelistChanged");
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onAttentionWhitelistChanged();
  }

  @Override
  public void bind(FragmentActivity fragment, LifecycleOwner owner) {
    observeLiveData(fragment, owner);
    observeUiCmds(fragment, owner);
    observeUserCmds(fragment, owner);
    observeCommonCmds(fragment, owner);
  }

  @Override
  public void notifyUserNameChanged(RenderDataEvent event) {
    ZMLog.i(getTag(), "sinkUserNameChanged");
    IZmRenderUnitMessageConsumer consumer = getRenderUnit();
    if (consumer != null) {
      consumer.onNameChanged(event);
    }
  }

  @Override
  public void notifyUserVideoStatusChanged(RenderUserListEvent renderUserListEvent) {
    ZMLog.i(getTag(), "onUserVideoStatusChanged");
    IZmRenderUnit renderUnit = getRenderUnit();
    // Null and units that are not IZmVideoRenderUnit fail this check, so only video units receive
    // video status.
    if (!(renderUnit instanceof IZmVideoRenderUnit)) {
      return;
    }
    IZmVideoRenderUnit videoRenderUnit = (IZmVideoRenderUnit) renderUnit;
    // Large user lists refresh the whole unit instead of checking each user
    if (renderUserListEvent.getUserIds().size() > 100) {
      // For example, an event with 101 ids calls the no-argument onVideoStatusChanged, while an
      // event with exactly 100 ids passes the event itself.
      videoRenderUnit.onVideoStatusChanged();
    } else {
      videoRenderUnit.onVideoStatusChanged(renderUserListEvent);
    }
  }

  @Override
  public void notifyPictureReady(RenderUserListEvent renderUserListEvent) {
    ZMLog.i(getTag(), "sinkPictureReady");
    IZmRenderUnit renderUnit = getRenderUnit();
    if (!(renderUnit instanceof IZmVideoRenderUnit)) {
      return;
    }
    IZmVideoRenderUnit videoRenderUnit = (IZmVideoRenderUnit) renderUnit;
    // Uses the same cutoff as video status: more than 100 ids refreshes all pictures, otherwise
    // the event goes to the unit.
    if (renderUserListEvent.getUserIds().size() > 100) {
      videoRenderUnit.onPictureReady();
    } else {
      videoRenderUnit.onPictureReady(renderUserListEvent);
    }
  }

  @Override
  public void notifyNameTagChanged(RenderDataEvent event) {
    ZMLog.i(getTag(), "sinkUserNameTagChanged");
    IZmRenderUnitMessageConsumer consumer = getRenderUnit();
    if (consumer != null) {
      consumer.onNameTagChanged(event);
    }
  }

  @Override
  public void notifySwitchCamera(boolean isBefore) {
    ZMLog.i(getTag(), "sinkSwitchCamera isBefore=" + isBefore);
    IZmRenderUnit renderUnit = getRenderUnit();
    if (!(renderUnit instanceof IZmVideoRenderUnit)) {
      return;
    }
    IZmVideoRenderUnit videoRenderUnit = (IZmVideoRenderUnit) renderUnit;
    if (isBefore) {
      videoRenderUnit.onBeforeSwitchCamera();
    } else {
      videoRenderUnit.onAfterSwitchCamera();
    }
  }

  @Override
  public void notifyUserAudioStatus(RenderUserListEvent renderUserListEvent) {
    IZmRenderUnit renderUnit = getRenderUnit();
    // Audio status requires a ZmUserVideoRenderUnit, a narrower check than the IZmVideoRenderUnit
    // used for video status, pictures and camera switches.
    if (!(renderUnit instanceof ZmUserVideoRenderUnit)) {
      return;
    }
    ZmUserVideoRenderUnit videoRenderUnit = (ZmUserVideoRenderUnit) renderUnit;
    // The conference instance comes from the event's instance type, while the user looked up in
    // the large-list branch is the unit's own user id.
    IConfInst confinst =
        ConfInstManager.getInstance().getConfInst(renderUserListEvent.getConfInstType());
    List<Long> nodeIdList = renderUserListEvent.getUserIds();
    // With more than 100 ids the list is not scanned. onAudioStatusChanged fires once if the
    // unit's user is found in that instance, and not at all when getUserById returns null.
    if (nodeIdList.size() > 100) {
      CmmUser userById = confinst.getUserById(videoRenderUnit.getUserId());
      if (userById != null) {
        videoRenderUnit.onAudioStatusChanged();
      }
      return;
    }
    // Per-id matching needs the conference status for the event's instance type; without it the
    // method logs and notifies nothing.
    IDefaultConfStatus confStatus = ConfInstManager.getInstance().getConfStatus(renderUserListEvent.getConfInstType());
    if (confStatus == null) {
      ZMLog.e(getTag(), "onUserAudioStatus: cannot get confStatus.");
      return;
    }
    long userId = videoRenderUnit.getUserId();
    int confInstType = videoRenderUnit.getConfInstType();
    CmmUser user = ConfInstManager.getInstance().getConfInst(confInstType).getUserById(userId);
    // The unit stores a user id, but matching uses that user's node id when the user is known. For
    // example, a unit with user id 42 whose user has node id 7 is matched as 7; if the user is not
    // found, 42 is used as is.
    long nodeId = user != null ? user.getNodeId() : userId;
    // Each id is compared separately and the loop does not stop at a match, so
    // onAudioStatusChanged can fire once per matching id. A resolved node id of 0 never matches,
    // so then nothing fires.
    for (long id : nodeIdList) {
      if (nodeId != 0 && confStatus.isSameUser(renderUserListEvent.getConfInstType(), id, confInstType,
          nodeId)) {
        videoRenderUnit.onAudioStatusChanged();
      }
    }
  }

  @Override
  public void notifySkintoneChanged(RenderDataEvent data) {
    ZMLog.i(getTag(), "sinkSkintoneChanged");
    IZmRenderUnitMessageConsumer consumer = getRenderUnit();
    if (consumer != null) {
      consumer.onSkintoneChanged(data);
    }
  }

  /**
   * Checks one node id against the current unit with the same node-id resolution and zero rule as
   * notifyUserAudioStatus. In this class only handleMyAudioTypeChanged calls it.
   */
  private void updateUserAudioStatus(int confInstType, long nodeId) {
    IDefaultConfStatus confStatus =
        ConfInstManager.getInstance().getConfStatus(confInstType);
    if (confStatus == null) {
      ZMLog.e(getTag(), "updateUserAudioStatus: cannot get confStatus.");
      return;
    }
    IZmRenderUnit renderUnit = getRenderUnit();
    if (renderUnit instanceof ZmUserVideoRenderUnit) {
      ZmUserVideoRenderUnit videoRenderUnit = (ZmUserVideoRenderUnit) renderUnit;
      long userId = videoRenderUnit.getUserId();
      CmmUser user = ConfInstManager.getInstance().getConfInst(videoRenderUnit.getConfInstType())
          .getUserById(userId);
      long usernodeId = user != null ? user.getNodeId() : userId;
      if (usernodeId != 0 && confStatus.isSameUser(confInstType, nodeId, videoRenderUnit.getConfInstType(),
          usernodeId)) {
        videoRenderUnit.onAudioStatusChanged();
      }
    }

  }

  @Override
  public void notifyAvatarPermissionChanged() {
    ZMLog.i(getTag(), "sinkAvatarPermissionChanged");
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onAvatarPermissionChanged();
  }

  @Override
  public void notifyNetworkStatusChanged(RenderUserListEvent renderUserListEvent) {
    ZMLog.i(getTag(), "onUserVideoQualityChanged: userInstTypeInfos=%s",
        renderUserListEvent.toString());
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    // Uses the same 100-id cutoff as the video status and picture paths. Here the target is the
    // message consumer, so any non-null unit qualifies.
    if (renderUserListEvent.getUserIds().size() > 100) {
      renderUnit.onNetworkStatusChanged();
    } else {
      renderUnit.onNetworkStatusChanged(renderUserListEvent);
    }
  }

  @Override
  public void handleMyAudioTypeChanged() {
    // Always uses the default conference instance, whatever instance the render unit belongs to.
    // When getMyself returns null nothing is updated.
    IConfInst confInst = ConfInstManager.getInstance().getDefaultConfInst();
    CmmUser myself = confInst.getMyself();
    if (myself != null) {
      updateUserAudioStatus(confInst.getConfInstType(), myself.getNodeId());
    }
  }

  /**
   * The view is cast to ZmSingleUserSubscribingView first, then checked for
   * VideoStatusRefreshable. A null or non-refreshable view is skipped.
   */
  private void refreshSubscribingView(RenderUserListEvent renderUserListEvent) {
    ZmSingleUserSubscribingView subVideoRenderingView = (ZmSingleUserSubscribingView) getRenderView();
    if (subVideoRenderingView instanceof VideoStatusRefreshable) {
      VideoStatusRefreshable videoStatusRefreshable = (VideoStatusRefreshable) subVideoRenderingView;
      // More than 100 ids refresh the view without a membership check. Otherwise it refreshes only
      // when MeetingUtils.isUserInList finds the view's own instance type and user id in the
      // event.
      if (renderUserListEvent.getUserIds().size() > 100) {
        videoStatusRefreshable.refreshVideoStatus();
        return;
      }
      boolean needRefresh = MeetingUtils.isUserInList(
          subVideoRenderingView.getConfInstType(), subVideoRenderingView.getUserId(),
          renderUserListEvent
      );
      if (needRefresh) {
        videoStatusRefreshable.refreshVideoStatus();
      }
    }

  }

  @Override
  public void onRefresh() {
    // Only the unit is updated; the render view itself is not touched.
    IZmRenderUnit renderUnit = getRenderUnit();
    if (renderUnit != null) {
      renderUnit.updateUnit();
    }
  }

  @Override
  public void onDeckVideoChanged(RenderDataEvent event) {
    ZmSingleUserSubscribingView videoRenderView = (ZmSingleUserSubscribingView) getRenderView();
    if (videoRenderView != null) {
      // Restarts only when the deck event names a different instance type and user id pair; for
      // the same user it only logs.
      if (!MeetingUtils.isSameUser(event.getConfInstType(), event.getUserId(),
          videoRenderView.getConfInstType(), videoRenderView.getUserId())) {
        ZMLog.e(getTag(), "setUserId is not the same with last user");
        // Passes true to stopRunning, unlike onReset below, which passes false, and then
        // subscribes to the new user.
        videoRenderView.stopRunning(true);
        videoRenderView.startRunning(event.getConfInstType(), event.getUserId());
        // Thumbnail render views are restarted but never get a backsplash.
        if (!(videoRenderView instanceof ZmBaseThumbnailRenderView)) {
          videoRenderView.setBacksplash(BacksplashUtils.getBacksplash());
        }
      } else {
        ZMLog.e(getTag(), "setUserId is the same user");
      }
    }
  }

  @Override
  public void onVisibilityChanged(boolean isStop) {
    ZmSingleUserSubscribingView videoRenderView = (ZmSingleUserSubscribingView) getRenderView();
    if (videoRenderView != null) {
      videoRenderView.stopRunning(isStop);
    }
  }

  @Override
  public void onVideoListChanged(List<ShareUserInfo> infoList) {
    // An empty list returns before the unit is looked up, so doRenderOperations never gets an
    // empty list from this handler. The share handler forwards empty lists.
    if (infoList.isEmpty()) {
      return;
    }

    IZmRenderUnit renderUnit = getRenderUnit();
    if (renderUnit != null) {
      renderUnit.doRenderOperations(infoList);
    }
  }

  @Override
  public void onReset() {
    ZmSingleUserSubscribingView videoRenderView = (ZmSingleUserSubscribingView) getRenderView();
    if (videoRenderView != null) {
      // The restart reads the instance type and user id back from the view after
      // stopRunning(false), so it subscribes to the same user again.
      videoRenderView.stopRunning(false);
      videoRenderView.startRunning(videoRenderView.getConfInstType(), videoRenderView.getUserId());
    }
  }
}

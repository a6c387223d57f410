/*
 * Keeps an action-sheet RecyclerView's items current by observing conference live data through its
 * own ConfLiveDataHub. On a relevant event it rebuilds the items from PlistActionSheetHelper using
 * the current filter and showHidden. The view is held weakly, so events arriving while no view is
 * attached, or after the view has been collected, do nothing. User-specific events refresh only
 * when a user matches isUserInFilter under filterType and filterUserId, while batches of more than
 * 100 users or messages refresh without checking. Host changes and the conference-wide privilege
 * commands always refresh.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.PlistActionSheetHelper;
import us.zoom.proguard.UsersStatusChangedEvent;
import us.zoom.proguard.ChatMessageInfo;
import us.zoom.proguard.ChatMessagesInfo;
import us.zoom.proguard.ActionSheetItem;

public class PlistActionRecyclerViewHandler {
  private static final String TAG = "ZmPlistActionRecyclerViewHandler";
  /**
   * The three filter fields start at 0, which resetFilter restores. filterGroupId feeds only the
   * item build, never the user match.
   */
  private int filterType = 0;
  private long filterUserId = 0;
  private long filterGroupId = 0;
  /**
   * Defaults to false, and only setShowHidden changes it; it affects the next rebuild, not the
   * current items.
   */
  private boolean showHidden;
  /**
   * Null until attachView is first called; a cleared reference is kept in place, so every reader
   * must check both the field and get().
   */
  private WeakReference<RecyclerView> recyclerView;
  /**
   * Every observer group registers through this single hub, so clearLiveData removes all of them
   * together.
   */
  private ConfLiveDataHub liveDataHub = new ConfLiveDataHub();

  /**
   * Registers the chat and user-UI observers, then the user command observers, then the conference
   * command observers, all on the same activity and owner.
   */
  public void observeAllEvents(@NonNull FragmentActivity fragment, @NonNull LifecycleOwner owner) {
    observeChatEvents(fragment, owner);
    observeCommandEvents(fragment, owner);
    observeParticipantEvents(fragment, owner);
  }

  /**
   * Quietly stops when no view is attached, the view has been collected, or its adapter is not a
   * ZmBaseActionSheetAdapter.
   */
  private void refreshActionSheet() {
    if (recyclerView == null) {
      return;
    }
    RecyclerView recyclerView = this.recyclerView.get();
    if (recyclerView == null) {
      return;
    }
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (!(adapter instanceof ZmBaseActionSheetAdapter)) {
      return;
    }
    ArrayList<ActionSheetItem> items = PlistActionSheetHelper.getActionItems(filterType, filterUserId, filterGroupId, showHidden);
    // An empty build leaves the adapter's previous items in place rather than clearing the sheet.
    if (items.size() == 0) {
      return;
    }
    ((ZmBaseActionSheetAdapter) adapter).setData(items);
  }

  /**
   * Only clears the view reference; the observers stay registered, and refreshes become no-ops
   * until attachView is called again.
   */
  public void detachView() {
    ZMLog.d(TAG, "dettachView");
    if (recyclerView != null) {
      recyclerView.clear();
    }
  }

  /**
   * Replaces any earlier view; filter and showHidden are kept, and nothing is refreshed until the
   * next event arrives.
   */
  public void attachView(RecyclerView recyclerView) {
    if (this.recyclerView != null) {
      this.recyclerView.clear();
    }

    this.recyclerView = new WeakReference<>(recyclerView);
    ZMLog.d(TAG, "attachView view=" + recyclerView);
  }


  public void clearLiveData() {
    liveDataHub.clear();
  }

  /**
   * A null value from any channel is handed to ZmExceptionDumpUtils, and no refresh follows it.
   */
  private void observeChatEvents(@NonNull FragmentActivity fragment, @NonNull LifecycleOwner owner) {
    HashMap<ZmConfLiveDataType, Observer> eventMap = new HashMap<>();
    eventMap.put(ZmConfLiveDataType.ON_IDP_VERIFY_RESULT, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer result) {
        if (result == null) {
          ZmExceptionDumpUtils.throwNullPointException("ON_IDP_VERIFY_RESULT");
          return;
        }
        refreshActionSheet();
      }
    });
    eventMap.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
      @Override
      public void onChanged(@Nullable UserUiEvent userUiEvent) {
        if (userUiEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
          return;
        }
        // Only update events (type 2) are checked; user add and remove events never refresh the
        // sheet here.
        if (userUiEvent.getEventType() == 2) {
          refreshForUsers(userUiEvent.getInstType(), userUiEvent.getUserIds());
        }
      }
    });
    eventMap.put(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED, new Observer<ChatMessagesInfo>() {
      @Override
      public void onChanged(@Nullable ChatMessagesInfo chatMessageInfoList) {
        if (chatMessageInfoList == null) {
          ZmExceptionDumpUtils.throwNullPointException("CHAT_MESSAGES_RECEIVED");
          return;
        }
        LinkedList<ChatMessageInfo> chatMessageInfos = chatMessageInfoList.getMessages();
        // More than 100 messages refresh without checking. Otherwise the first message whose
        // sender or receiver is in the filter refreshes once and ends the loop, so 3 unmatched
        // messages cause no refresh.
        if(chatMessageInfos.size() > 100) {
          refreshActionSheet();
          return;
        }
        int instType = chatMessageInfoList.getInstType();
        for (ChatMessageInfo chatMessageInfo : chatMessageInfos) {
          if (MeetingUtils.isUserInFilter(instType, chatMessageInfo.getSenderId(), filterType, filterUserId)
              || MeetingUtils.isUserInFilter(instType, chatMessageInfo.getReceiverId(), filterType, filterUserId)) {
            refreshActionSheet();
            return;
          }
        }
      }
    });
    liveDataHub.addConfLiveDataObservers(fragment, owner, eventMap);
  }

  /**
   * Does not refresh the sheet; the new filter applies from the next event onward, and showHidden
   * is left as it is.
   */
  public void setFilter(int filterType, long filterUserId, long filterGroupId) {
    this.filterType = filterType;
    this.filterUserId = filterUserId;
    this.filterGroupId = filterGroupId;
  }


  /**
   * Keyed by user command number: 1 always refreshes, and 5 and 10 check every listed user against
   * the filter.
   */
  private void observeCommandEvents(@NonNull FragmentActivity fragment, @NonNull LifecycleOwner owner) {
    SparseArray<Observer> eventMap = new SparseArray<>();
    eventMap.put(1, new Observer<RenderDataEvent>() {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
          return;
        }
        refreshActionSheet();
      }
    });
    // Commands 50, 51 and 27 refresh only when MeetingUtils.isMyselfInvolved accepts the event, no
    // matter what the filter holds.
    eventMap.put(50, new Observer<RenderDataEvent> () {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
          return;
        }
        if (MeetingUtils.isMyselfInvolved(renderDataEvent)) {
          refreshActionSheet();
        }
      }
    });
    eventMap.put(51, new Observer<RenderDataEvent> () {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_USER_REVOKECOHOST");
          return;
        }
        if (MeetingUtils.isMyselfInvolved(renderDataEvent)) {
          refreshActionSheet();
        }
      }
    });
    eventMap.put(27, new Observer<RenderDataEvent> () {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_BO_MODERATOR_CHANGED");
          return;
        }
        if (MeetingUtils.isMyselfInvolved(renderDataEvent)) {
          refreshActionSheet();
        }
      }
    });
    // Commands 96, 28, 41 and 42 refresh only when the single user in the event matches the
    // current filter.
    eventMap.put(96, new Observer<RenderDataEvent> () {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_USER_IDP_IDENTITY_CHANGED");
          return;
        }
        refreshForUser(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
      }
    });
    eventMap.put(28, new Observer<RenderDataEvent> () {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_CC_PRIVILEGE_CHANGED");
          return;
        }
        refreshForUser(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
      }
    });
    eventMap.put(5, new Observer<UsersStatusChangedEvent>() {
      @Override
      public void onChanged(@Nullable UsersStatusChangedEvent nmConfAnnotationInfoBeans) {
        if (nmConfAnnotationInfoBeans == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
          return;
        }
        refreshForUsers(nmConfAnnotationInfoBeans.getInstType(), nmConfAnnotationInfoBeans.getUserIds());
      }
    });
    eventMap.put(10, new Observer<UsersStatusChangedEvent>() {
      @Override
      public void onChanged(@Nullable UsersStatusChangedEvent nmConfAnnotationInfoBeans) {
        if (nmConfAnnotationInfoBeans == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
          return;
        }
        refreshForUsers(nmConfAnnotationInfoBeans.getInstType(), nmConfAnnotationInfoBeans.getUserIds());
      }
    });
    eventMap.put(41, new Observer<RenderDataEvent> () {
      @Override
      public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
        if (renderDataEvent == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_USER_RAISE_HAND");
          return;
        }
        refreshForUser(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
      }
    });
    eventMap.put(42,
        new Observer<RenderDataEvent> () {
          @Override
          public void onChanged(
              @Nullable RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_USER_LOWER_HAND");
              return;
            }
            refreshForUser(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
          }
        });
    liveDataHub.addUserCmdObservers(fragment, owner, eventMap);
  }

  /**
   * Clears the filter without refreshing the sheet; showHidden keeps its value.
   */
  public void resetFilter() {
    this.filterType = 0;
    this.filterUserId = 0;
    this.filterGroupId = 0;
  }

  public void setShowHidden(boolean showHidden) {
    this.showHidden = showHidden;
  }

  /**
   * Expects a non-null list. Over 100 ids refresh straight away, an empty list never refreshes,
   * and otherwise the first matching id triggers one refresh and stops the loop, so ids 7, 8, 9
   * with only 8 matching refresh once.
   */
  private void refreshForUsers(int instType, List<Long> userIdList) {
    if(userIdList.size() > 100) {
      refreshActionSheet();
      return;
    }
    for (long userId : userIdList) {
      if (MeetingUtils.isUserInFilter(instType, userId, filterType, filterUserId)) {
        refreshActionSheet();
        return;
      }
    }
  }


  private void refreshForUser(int instType, long userId) {
    if (MeetingUtils.isUserInFilter(instType, userId, filterType, filterUserId)) {
      refreshActionSheet();
    }
  }

  /**
   * Conference command observers for 158, 29 and 30 refresh on any non-null value, whether true or
   * false.
   */
  private void observeParticipantEvents(@NonNull FragmentActivity fragment, @NonNull LifecycleOwner owner) {
    SparseArray<Observer> eventMap = new SparseArray<>();
    eventMap.put(158, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean integer) {
        if (integer == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ALLOW_PARTICIPANT_RENAME_STATUS_CHANGED");
          return;
        }
        refreshActionSheet();
      }
    });
    eventMap.put(29, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean integer) {
        if (integer == null) {
          ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_MEETING_CHAT_PRIVILEGE_STATUS_CHANGED");
          return;
        }
        refreshActionSheet();
      }
    });
    eventMap.put(30, new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean integer) {
        if (integer == null) {
          ZmExceptionDumpUtils.throwNullPointException(
              "CMD_CONF_MEETING_PANELIST_CHAT_PRIVILEGE_STATUS_CHANGED");
          return;
        }
        refreshActionSheet();
      }
    });
    liveDataHub.addConfCmdObservers(fragment, owner, eventMap);
  }
}

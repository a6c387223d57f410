/*
 * Connects one shared-content render view to conference events and lifecycle calls. bind registers
 * two observers with the inherited liveDataHub. A conference-command observer forwards to the
 * render unit's watermark callback, and a user-command observer forwards share data-size changes
 * to the render view. The other overrides handle deck, refresh, visibility, list and reset calls
 * by stopping, restarting or updating the render view or unit taken from the base class. Each does
 * nothing when that view or unit is null.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmRenderUnitMessageConsumer;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareView;
import com.belrozo.videobox.conference.viewmodel.model.proxy.ui.ContentUICallbackWithBase;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareRenderCallback;
import us.zoom.proguard.ShareUserInfo;

/**
 * Both interface roles act on the same render view and render unit held by
 * SingleRenderViewHandler, read again on every call.
 */
public class ShareRenderHandler<T extends ZmSingleUserSubscribingView> extends
    SingleRenderViewHandler<T> implements ShareRenderCallback, ContentUICallbackWithBase {

  public ShareRenderHandler(String tag) {
    super(tag);
  }

  /**
   * Registers a single observer under conference command key 185. The activity and owner are
   * passed through to the hub unchanged.
   */
  private void observeWatermark(FragmentActivity fragment, LifecycleOwner owner) {
    SparseArray<Observer> arr = new SparseArray<>();
    arr.put(
        185,
        new Observer<Boolean>() {
          @Override
          public void onChanged(Boolean aBoolean) {
            // A null Boolean is reported under its command name and dropped. Otherwise the value
            // itself is not read, and any non-null change triggers the same watermark refresh.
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
   * Registers under key 66 through addUserCmdObservers, so unlike the watermark observer this key
   * belongs to the user-command set.
   */
  private void observeShareDataSize(FragmentActivity fragment, LifecycleOwner owner) {
    SparseArray<Observer> arr = new SparseArray<>();

    arr.put(
        66,
        new Observer<RenderDataEvent>() {
          @Override
          public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
              ZmExceptionDumpUtils.throwNullPointException("CMD_SHARE_DATASIZECHANGED");
              return;
            }

            ZMLog.d(
                getTag(), "CMD_SHARE_DATASIZECHANGED ZmUserInstTypeInfo=%s",
                renderDataEvent.toString()
            );
            // Only the conference instance type and user id are passed on; the rest of the event
            // is used only for the log line above.
            updateShareDataSize(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
          }
        }
    );

    liveDataHub.addUserCmdObservers(fragment, owner, arr);
  }

  private void notifyWatermarkStatusChanged() {
    IZmRenderUnitMessageConsumer renderUnit = getRenderUnit();
    if (renderUnit == null) {
      return;
    }
    renderUnit.onWatermarkStatusChanged();
  }

  @Override
  public void updateShareDataSize(int confInstType, long userId) {
    // A view that is null or does not implement ShareRenderCallback makes the instanceof check
    // fail, so the update is dropped without error.
    Object renderView = getRenderView();
    if (renderView instanceof ShareRenderCallback) {
      ((ShareRenderCallback) renderView).updateShareDataSize(confInstType, userId);
    }
  }

  @Override
  public void bind(FragmentActivity fragment, LifecycleOwner owner) {
    // Nothing else in this class registers these observers, so without this call no data-size or
    // watermark event reaches the view.
    observeShareDataSize(fragment, owner);
    observeWatermark(fragment, owner);
  }

  @Override
  public void onDeckVideoChanged(RenderDataEvent event) {
    // The cast accepts any ZmSingleUserSubscribingView, but the later cast of its rendering unit
    // to ZmUserShareRenderUnit assumes the view hosts a share unit.
    ZmSingleUserSubscribingView videoRenderView = (ZmSingleUserSubscribingView) getRenderView();
    ZMLog.e(getTag(), "setUserId renderView =" + videoRenderView);
    if (videoRenderView != null) {
      // Compares the event's instance type and user id with the view's current pair. For the same
      // user only a log line is written, so repeated deck events for one user never restart
      // rendering.
      if (!MeetingUtils.isSameUser(event.getConfInstType(), event.getUserId(),
          videoRenderView.getConfInstType(), videoRenderView.getUserId())) {
        ZMLog.e(getTag(), "setUserId is not the same with last user");
        // Stops with false, then closes annotation on the unit while it still belongs to the
        // previous user. Only after that does startRunning subscribe to the new user.
        videoRenderView.stopRunning(false);
        // 屏蔽白板
        ZmUserShareRenderUnit zmShareRenderUnit = (ZmUserShareRenderUnit) videoRenderView.getRenderingUnit();
        if (zmShareRenderUnit != null) {
          zmShareRenderUnit.closeAnnotation();
        }
        videoRenderView.startRunning(event.getConfInstType(), event.getUserId());
        // The backsplash is set after startRunning, so it applies to the newly started user.
        videoRenderView.setBacksplash(BacksplashUtils.getBacksplash());
      } else {
        ZMLog.e(getTag(), "setUserId is the same user");
      }
    }
  }

  @Override
  public void onRefresh() {
    IZmRenderUnit renderUnit = getRenderUnit();
    if (renderUnit != null) {
      renderUnit.updateUnit();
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
    IZmRenderUnit renderUnit = getRenderUnit();
    if (renderUnit != null) {
      renderUnit.doRenderOperations(infoList);
    }
  }

  @Override
  public void onReset() {
    // Requires a ZmUserShareView, which offers a no-argument stopRunning. The restart reads back
    // the view's own instance type and user id, so the same share is subscribed again.
    ZmUserShareView videoRenderView = (ZmUserShareView) getRenderView();
    if (videoRenderView != null) {
      videoRenderView.stopRunning();
      videoRenderView.startRunning(videoRenderView.getConfInstType(), videoRenderView.getUserId());
    }
  }
}

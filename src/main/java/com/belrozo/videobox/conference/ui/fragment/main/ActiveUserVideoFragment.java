/*
 * Shows one active-user video view for the main meeting scene, with a local camera preview in the
 * same container until the preview is torn down. The base share fragment's lifecycle hooks drive
 * it. initLiveData subscribes observers that pass conference, user and command events to the
 * ActiveUserVideoSceneModel, looked up again on each event. registerUIs initializes both render
 * views and hangs listener objects on that model's VideoRenderUnit, and unRegisterUIs releases
 * them. ProxyRenderListener and PreviewRenderListener relay render-unit callbacks to the view
 * proxy, the preview view and this fragment.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.AudioVideoViewModel;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.ActiveVideoViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.scene.ActiveUserVideoSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.VideoRenderCallbackBase;
import us.zoom.proguard.VideoUiProxy;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.ShareUserInfo;
import us.zoom.proguard.UserVideoEvent;
import us.zoom.proguard.VideoRenderUnit;
import us.zoom.proguard.PreviewRenderCallback;
import us.zoom.proguard.PreviewRenderCallbackBase;
import us.zoom.proguard.SessionReadyUIInfo;
import us.zoom.videomeetings.R;

/**
 * Main-scene fragment whose state is split between views found in onViewCreated and listeners
 * wired in registerUIs; the scene models are never cached, so every handler fetches them from
 * ConfViewModelProvider and copes with a null result.
 */
public class ActiveUserVideoFragment extends BaseShareFragment {
   
   /**
    * Returned by getTAG and used in the registerUIs log line; the same text also names
    * renderViewProxy.
    */
   private static final String TAG = "ZmUserVideoFragment";
   /**
    * Separate hub that holds only the preview-stop observer added in registerUIs; unRegisterUIs
    * clears it, so its lifetime follows register/unregister rather than initLiveData.
    */
   protected ConfLiveDataHub uiCmdLiveData = new ConfLiveDataHub();
   /**
    * Wraps activeUserVideoView: attached in registerUIs, bound to the activity in onRealResume,
    * live data cleared in onRealPause, detached in unRegisterUIs.
    */
   private ActiveVideoViewProxy<ZmActiveUserVideoView> renderViewProxy =
      new ActiveVideoViewProxy<>("ZmUserVideoFragment");
   /**
    * Single instance reused across register cycles; its targets are set in registerUIs and cleared
    * in unRegisterUIs.
    */
   private ProxyRenderListener proxyRenderListener = new ProxyRenderListener();
   /**
    * Also reused; stopPreviewDevice clears it as well as unRegisterUIs.
    */
   private PreviewRenderListener previewListener = new PreviewRenderListener();
   /**
    * Set to null by stopPreviewDevice once the preview is removed, so every later use checks for
    * null first.
    */
   private ZmPreviewVideoView previewVideoView;
   private ZmActiveUserVideoView activeUserVideoView;
   /**
    * Parent the preview view is removed from; stopPreviewDevice does nothing without it.
    */
   private ViewGroup videoContainer;
   
   
   /**
    * Registers conference command observers keyed by integer through mAddOrRemoveConfLiveDataImpl,
    * tied to the view lifecycle owner so they stop with the view.
    */
   private void initSceneCmdLiveData() {
      SparseArray<Observer> cmds = new SparseArray<>();
      cmds.put(9, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            // A null payload is reported through the dump utility and ignored; otherwise only its
            // arrival matters, since the value is not passed on.
            if (aBoolean == null) {
               ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_1TO1");
               return;
            }
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            // No scene model means the event is silently dropped here, unlike some handlers below
            // that also report it.
            if (activeUserVideoSceneUI != null) {
               activeUserVideoSceneUI.onConfOneToOneChanged();
            }
         }
      });
      cmds.put(17, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
               ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEOSENDINGSTATUS_CHANGED");
               return;
            }
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI != null) {
               activeUserVideoSceneUI.onVideoSendingStatusChanged();
            }
         }
      });
      // Uses the fragment's view lifecycle owner, so this must run while the view exists.
      mAddOrRemoveConfLiveDataImpl.addConfCmdObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), cmds);
   }
   
   /**
    * Registers observers keyed by ZmConfLiveDataType; each resolves the scene model at event time
    * and forwards one call to it.
    */
   private void initConfLiveData() {
      HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
      // Unlike the others, this handler does not check its payload: even a null Boolean triggers
      // refreshUI, and only a missing scene model is reported.
      observers.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI == null) {
               ZmExceptionDumpUtils.throwNullPointException("UPDATE_UI_STATUS");
               return;
            }
            activeUserVideoSceneUI.refreshUI();
         }
      });
      observers.put(ZmConfLiveDataType.AUTO_MY_START_VIDEO, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
               ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
               return;
            }
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI == null) {
               ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
               return;
            }
            activeUserVideoSceneUI.onAutoStartMyVideo();
         }
      });
      // The SessionReadyUIInfo contents are not used; a non-null arrival simply calls
      // onConfSessionReady.
      observers.put(ZmConfLiveDataType.CONF_SESSION_READY_UI, new Observer<SessionReadyUIInfo>() {
         @Override
         public void onChanged(SessionReadyUIInfo sessionReadyUI) {
            if (sessionReadyUI == null) {
               ZmExceptionDumpUtils.throwNullPointException("ON_CONF_UIREADY");
               return;
            }
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI == null) {
               ZmExceptionDumpUtils.throwNullPointException("CONF_SESSION_READY_UI");
               return;
            }
            activeUserVideoSceneUI.onConfSessionReady();
         }
      });
      // Passes the event type and user id list from UserUiEvent to the scene model unchanged.
      observers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
         @Override
         public void onChanged(UserUiEvent userUiEvent) {
            if (userUiEvent == null) {
               ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
               return;
            }
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI == null) {
               ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
               return;
            }
            activeUserVideoSceneUI.onUserUIEvents(userUiEvent.getEventType(), userUiEvent.getUserIds());
         }
      });
      // The RenderDataEvent itself is not forwarded; a non-null event only requests refreshUI.
      observers.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<RenderDataEvent>() {
         @Override
         public void onChanged(RenderDataEvent renderDataEvent) {
            if (renderDataEvent == null) {
               ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
               return;
            }
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI != null) {
               activeUserVideoSceneUI.refreshUI();
            }
         }
      });
      
      // Rotation reaches the scene model here, while
      // PreviewRenderListener.onMyVideoRotationChanged passes a rotation from the render unit
      // straight to the preview view.
      observers.put(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED, new Observer<Integer>() {
         @Override
         public void onChanged(Integer rotation) {
            if (rotation == null) {
               ZmExceptionDumpUtils.throwNullPointException("MY_VIDEO_ROTATION_CHANGED");
               return;
            }
            ActiveUserVideoSceneModel sceneModel =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (sceneModel != null) {
               sceneModel.onMyVideoRotationChanged(rotation);
            }
         }
      });
      mAddOrRemoveConfLiveDataImpl.addConfLiveDataObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), observers);
   }
   
   /**
    * Adds the key-19 observer to uiCmdLiveData instead of the shared helper; called from
    * registerUIs, so it is re-added on each register and removed by uiCmdLiveData.clear in
    * unRegisterUIs.
    */
   private void initPreviewStopLiveData() {
      SparseArray<Observer> cmds = new SparseArray<>();
      cmds.put(19, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            if (aBoolean == null) {
               ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_STOP_IN_MEETING_PREVIEW");
               return;
            }
            // The boolean result of stopPreviewDevice is ignored here.
            stopPreviewDevice();
         }
      });
      uiCmdLiveData.addConfCmdObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), cmds);
      
   }
   
   /**
    * User command observers keyed 18 and 5 pass their UserVideoEvent to onVideoDataSizeChanged and
    * onVideoStatusChanged respectively.
    */
   private void initVideoDataLiveData() {
      SparseArray<Observer> observers = new SparseArray<>();
      observers.put(18, new Observer<UserVideoEvent>() {
         @Override
         public void onChanged(UserVideoEvent dataEvent) {
            if (dataEvent == null) {
               ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
               return;
            }
            ActiveUserVideoSceneModel activeSpeakerSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeSpeakerSceneUI != null) {
               activeSpeakerSceneUI.onVideoDataSizeChanged(dataEvent);
            }
         }
      });
      // Same null handling as key 18: null payload reported, missing scene model dropped silently.
      observers.put(5, new Observer<UserVideoEvent>() {
         @Override
         public void onChanged(UserVideoEvent sEvent) {
            if (sEvent == null) {
               ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
               return;
            }
            ActiveUserVideoSceneModel activeSpeakerSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeSpeakerSceneUI != null) {
               activeSpeakerSceneUI.onVideoStatusChanged(sEvent);
            }
         }
      });
      
      mAddOrRemoveConfLiveDataImpl.addUserCmdObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), observers);
   }
   
   /**
    * Plain factory; no arguments bundle is attached.
    */
   public static ActiveUserVideoFragment newInstance() {
      return new ActiveUserVideoFragment();
   }
   
   /**
    * Conference UI command observers keyed by ZmConfUICmdType; only MY_VIDEO_STATUS_CHANGED is
    * handled.
    */
   private void initConfUICmdLiveData() {
      HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
      observers.put(ZmConfUICmdType.MY_VIDEO_STATUS_CHANGED, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            // The Boolean payload is neither checked nor used; any emission calls
            // onMyVideoStatusChanged.
            ActiveUserVideoSceneModel activeUserVideoSceneUI =
               (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                  ActiveUserVideoSceneModel.class.getName());
            if (activeUserVideoSceneUI != null) {
               activeUserVideoSceneUI.onMyVideoStatusChanged();
            }
         }
      });
      mAddOrRemoveConfLiveDataImpl.addConfUICmdObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), observers);
   }
   
   /**
    * PiP handling here is just a full refreshUI on the scene model; a missing model is reported
    * and skipped.
    */
   @Override
   protected void checkPipMode() {
      ActiveUserVideoSceneModel activeUserVideoSceneUI =
         (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ActiveUserVideoSceneModel.class.getName());
      if (activeUserVideoSceneUI == null) {
         ZmExceptionDumpUtils.throwNullPointException("checkPipMode");
         return;
      }
      activeUserVideoSceneUI.refreshUI();
   }
   
   /**
    * Subscription order is video data, scene commands, conference live data, then UI commands; the
    * preview-stop observer is not part of this and is added in registerUIs instead.
    */
   @Override
   protected void initLiveData() {
      initVideoDataLiveData();
      initSceneCmdLiveData();
      initConfLiveData();
      initConfUICmdLiveData();
   }
   
   /**
    * Tears the preview down once: the first call stops, releases and removes the view, then sets
    * the field to null, and later calls skip that block but still detach the preview callback.
    * Returns true on every path, early exits included. It is reached from the key-19 command,
    * ProxyRenderListener.onActiveVideoChanged and PreviewRenderListener.stopRunning(true).
    */
   private boolean stopPreviewDevice() {
      // Without the container the view cannot be removed, so nothing is touched, not even the
      // render-unit listener.
      if (videoContainer == null) {
         ZmExceptionDumpUtils.throwNullPointException("stopPreviewDevice");
         return true;
      }
      if (previewVideoView != null) {
         // Stop, release, then remove from the hierarchy; setting the field to null afterwards
         // makes onRealPause and repeat calls skip the view.
         previewVideoView.stopRunning();
         previewVideoView.release();
         videoContainer.removeView(previewVideoView);
         previewVideoView = null;
      }
      ActiveUserVideoSceneModel videoRandomSubscribeSceneUI =
         (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ActiveUserVideoSceneModel.class.getName());
      if (videoRandomSubscribeSceneUI == null) {
         ZmExceptionDumpUtils.throwNullPointException("stopPreviewDevice");
         return true;
      }
      // detach the preview callback from the render unit
      videoRandomSubscribeSceneUI.getRenderUnit().setListener((PreviewRenderCallback) null);
      // Clears the listener's targets; its methods check targets for null, so late callbacks no
      // longer reach the removed view or this fragment.
      previewListener.clear();
      return true;
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the
      // container.
      View view = inflater.inflate(R.layout.zm_fragment_active_user_video_layout, container, false);
      return view;
   }
   
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Leaving this view resets the conference scene to its default; the double-click handler in
      // onViewCreated does the same.
      ConfSceneModel sceneViewModel =
         (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ConfSceneModel.class.getName());
      if (sceneViewModel != null) {
         sceneViewModel.restoreDefaultScene();
      }
   }
   
   @Override
   protected void onConfReady() {
      ActiveUserVideoSceneModel videoRandomSubscribeSceneUI =
         (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ActiveUserVideoSceneModel.class.getName());
      if (videoRandomSubscribeSceneUI != null) {
         videoRandomSubscribeSceneUI.onConfReady();
      }
   }
   
   @Override
   protected String getTAG() {
      return TAG;
   }
   
   /**
    * Pause stops rendering with false, not a release, so the views remain for resume; the preview
    * may already be null here.
    */
   @Override
   protected void onRealPause() {
      super.onRealPause();
      renderViewProxy.clearLiveData();
      if (previewVideoView != null) {
         previewVideoView.stopRunning(false);
      }
      if (activeUserVideoView != null) {
         activeUserVideoView.stopRunning(false);
      }
   }
   
   @Override
   public void onRealResume() {
      // With no activity, the method reports and returns before super.onRealResume, so the base
      // resume steps are skipped too.
      FragmentActivity activity = getActivity();
      if (activity == null) {
         ZmExceptionDumpUtils.throwNullPointException("onRealResume");
         return;
      }
      // The proxy is bound to the activity and view lifecycle before the base class resume runs.
      renderViewProxy.bind(activity, getViewLifecycleOwner());
      super.onRealResume();
      
      ConfSceneModel sceneViewModel =
         (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ConfSceneModel.class.getName());
      AudioVideoViewModel audioVideoViewModel =
         (AudioVideoViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            AudioVideoViewModel.class.getName());
      if (sceneViewModel != null) {
         
         // Publishes a fixed scene descriptor to ConfSceneModel on each resume.
         sceneViewModel.updateSceneInfo(
            new ZmSceneUIInfo(2, new ZmMainSceneUIInfo<>(1, null)));
      }
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Fields are assigned before super.onViewCreated is called.
      videoContainer = view.findViewById(R.id.activeVideoContainer);
      previewVideoView = view.findViewById(R.id.previewVideoView);
      activeUserVideoView = view.findViewById(R.id.videoView);
      super.onViewCreated(view, savedInstanceState);
      if (activeUserVideoView != null) {
         // A single tap toggles the toolbar and returns true to consume it; a double tap restores
         // the default scene whatever operationType and userId are.
         activeUserVideoView.setOnClickListener(new ZmActiveUserVideoView.OnVideoClickListener() {
            @Override
            public boolean onClick(float x, float y) {
               switchToolbar();
               return true;
            }
            
            @Override
            public void onDoubleClickUser(int operationType, long userId) {
               ConfSceneModel sceneViewModel =
                  (ConfSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                     ConfSceneModel.class.getName());
               if (sceneViewModel != null) {
                  sceneViewModel.restoreDefaultScene();
               }
               
            }
         });
      }
   }
   
   @Override
   public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode);
      // PiP changes reach the render proxy after the base class has handled them.
      renderViewProxy.onPipModeChanged(isInPictureInPictureMode);
   }
   
   /**
    * Initializes the preview as a StartPreview renderer and the active view as a BaseVideo
    * renderer attached to the proxy. It then hooks listeners onto the scene model's render unit.
    * If the scene model is missing it returns early, so no listener and no preview-stop observer
    * is registered.
    */
   @Override
   protected void registerUIs() {
      super.registerUIs();
      ZMLog.d(getTAG(), "registerUIs");
      if (previewVideoView != null) {
         previewVideoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.StartPreview, true);
      }
      if (activeUserVideoView != null) {
         activeUserVideoView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.BaseVideo, true, true);
         renderViewProxy.attachRenderView(activeUserVideoView);
      }
      ActiveUserVideoSceneModel activeUserVideoSceneUI =
         (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ActiveUserVideoSceneModel.class.getName());
      if (activeUserVideoSceneUI == null) {
         ZmExceptionDumpUtils.throwNullPointException("registerUIs");
         return;
      }
      VideoRenderUnit videoRenderUnit =
         activeUserVideoSceneUI.getRenderUnit();
      if (activeUserVideoSceneUI.isInPipMode()) {
         // pipRenderListener, from the base class, is set only while the scene model reports PiP
         // mode, and before the other two listeners.
         videoRenderUnit.setListener(pipRenderListener);
      }
      videoRenderUnit.setListener(proxyRenderListener);
      videoRenderUnit.setListener(previewListener);
      // Targets are set after the listeners are handed to the render unit; if the preview was
      // already stopped, previewVideoView is null and the preview listener's methods do nothing.
      proxyRenderListener.setTarget(renderViewProxy);
      proxyRenderListener.setTargetV(this);
      previewListener.setTarget(previewVideoView);
      previewListener.setTargetV(this);
      // The preview-stop observer is registered last, once the listeners and targets are in place.
      initPreviewStopLiveData();
   }
   
   /**
    * Undoes registerUIs: clearing uiCmdLiveData first stops preview-stop commands during teardown,
    * and the proxy is detached before the active view is released.
    */
   @Override
   protected void unRegisterUIs() {
      super.unRegisterUIs();
      uiCmdLiveData.clear();
      if (previewVideoView != null) {
         // The preview is released but not removed from the container; only stopPreviewDevice
         // removes it.
         previewVideoView.release();
      }
      renderViewProxy.detachRenderView();
      if (activeUserVideoView != null) {
         activeUserVideoView.release();
      }
      ActiveUserVideoSceneModel activeUserVideoSceneUI =
         (ActiveUserVideoSceneModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
            ActiveUserVideoSceneModel.class.getName());
      // A missing scene model returns before the render-unit listeners and listener targets are
      // cleared.
      if (activeUserVideoSceneUI == null) {
         ZmExceptionDumpUtils.throwNullPointException("unRegisterUIs");
         return;
      }
      VideoRenderUnit videoRenderUnit =
         activeUserVideoSceneUI.getRenderUnit();
      // Removes every listener from the render unit, including pipRenderListener, then empties
      // both local listener objects.
      videoRenderUnit.clearListeners();
      proxyRenderListener.clear();
      previewListener.clear();
   }
   
   /**
    * Always returns false for this fragment.
    */
   @Override
   protected boolean isSwitchToolbarEnabled() {
      return false;
   }
   
   /**
    * Forwards render-unit callbacks to the ActiveVideoViewProxy bound as target. Each call checks the
    * target for null, because clear() may already have run when a late callback arrives.
    */
   private static class ProxyRenderListener
      extends VideoRenderCallbackBase<ActiveVideoViewProxy<ZmActiveUserVideoView>, ActiveUserVideoFragment> {
      
      /**
       * Active video arriving goes to the proxy first, then ends the local preview through
       * stopPreviewDevice on the fragment target.
       */
      @Override
      public void onActiveVideoChanged(RenderDataEvent dataEvent) {
         com.belrozo.videobox.conference.viewmodel.model.proxy.ui.BaseUiProxy videoUiProxy =
            (VideoUiProxy) getTarget();
         if (videoUiProxy != null) {
            videoUiProxy.onActiveVideoChanged(dataEvent);
         }
         ActiveUserVideoFragment fragment = getTargetV();
         if (fragment != null) {
            fragment.stopPreviewDevice();
         }
      }
      
      @Override
      public void onUserListChanged(List<ShareUserInfo> dataList) {
         com.belrozo.videobox.conference.viewmodel.model.proxy.ui.BaseUiProxy videoUiProxy =
            (VideoUiProxy) getTarget();
         if (videoUiProxy != null) {
            videoUiProxy.onUserListChanged(dataList);
         }
         
      }
      
      /**
       * Returns null once the target has been cleared, so callers must handle a null
       * RenderDataEvent.
       */
      @Override
      public RenderDataEvent getActiveVideoData() {
         VideoUiProxy dataProxy = getTarget();
         return dataProxy == null ? null : dataProxy.getActiveVideoData();
      }
      
      @Override
      public void onRenderStart() {
         com.belrozo.videobox.conference.viewmodel.model.proxy.ui.BaseUiProxy videoUiProxy =
            (VideoUiProxy) getTarget();
         if (videoUiProxy != null) {
            videoUiProxy.onRenderStart();
         }
      }
      
      /**
       * A render reset restarts the proxy's rendering rather than passing the event on.
       */
      @Override
      public void onRenderReset() {
         ActiveVideoViewProxy<ZmActiveUserVideoView> videoViewProxy =
            (ActiveVideoViewProxy<ZmActiveUserVideoView>) getTarget();
         if (videoViewProxy != null) {
            videoViewProxy.restartRunning();
         }
      }
      
      
      @Override
      public void onRenderStop() {
         VideoUiProxy videoUiProxy = (VideoUiProxy) getTarget();
         if (videoUiProxy != null) {
            videoUiProxy.onRenderStop();
         }
      }
      
      @Override
      public void onSharingChanged(boolean isSharing) {
         
         com.belrozo.videobox.conference.viewmodel.model.proxy.ui.BaseUiProxy videoUiProxy =
            (VideoUiProxy) getTarget();
         if (videoUiProxy != null) {
            videoUiProxy.onSharingChanged(isSharing);
         }
      }
   }
   
   /**
    * Relays render-unit preview callbacks to the preview view and this fragment; every method
    * checks its target for null, since clear() may already have run.
    */
   private static class PreviewRenderListener
      extends PreviewRenderCallbackBase<ZmPreviewVideoView, ActiveUserVideoFragment> {
      
      /**
       * Passes the rotation straight to the preview view.
       */
      @Override
      public void onMyVideoRotationChanged(int rotation) {
         ZmPreviewVideoView videoView = getTarget();
         if (videoView != null) {
            videoView.onMyVideoRotationChanged(rotation);
         }
      }
      
      /**
       * The view is made visible before rendering starts, so a hidden preview shows once running.
       */
      @Override
      public void startRunning(String tag) {
         ZmPreviewVideoView videoView = getTarget();
         if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
            videoView.startRunning(tag);
         }
      }
      
      /**
       * With isRelease true, the preview is torn down for good through the fragment, which also
       * detaches this listener. With false, rendering only pauses and the view stays in place for
       * a later startRunning.
       */
      @Override
      public void stopRunning(boolean isRelease) {
         if (isRelease) {
            ActiveUserVideoFragment fragment = getTargetV();
            if (fragment != null) {
               fragment.stopPreviewDevice();
            }
         } else {
            ZmPreviewVideoView videoView = getTarget();
            if (videoView != null) {
               videoView.stopRunning(false);
            }
         }
      }
   }
}

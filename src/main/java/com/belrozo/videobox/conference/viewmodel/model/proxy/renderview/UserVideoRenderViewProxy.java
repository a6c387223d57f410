/*
 * Fans conference events out to every video render unit held by a scrollable gallery item view.
 * bind registers four observer groups on liveDataHub: user commands keyed by number, conf commands
 * keyed by number, conf live data keyed by enum, and UI commands keyed by enum. Each observer
 * checks its payload and calls one private notifier. The notifier wraps a single unit callback in
 * a UnitAction and passes it to runOnEachUnit. That method fetches the view's current units on
 * every call and applies the action only to the non-null units that are video render units.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.renderview;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.broadcast.model.pt.PtCommonEventParam;
import com.belrozo.videobox.confapp.meeting.scene.IZmUserSubscribingRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.IZmVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmScrollableGalleryItemView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.RenderViewHandler;
import com.belrozo.videobox.util.ReactionStyleUtil;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderUserListEvent;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.UserVideoGalleryUiProxy;

public class UserVideoRenderViewProxy<T extends ZmScrollableGalleryItemView> extends RenderViewHandler<T>
        implements UserVideoGalleryUiProxy {
    public UserVideoRenderViewProxy(@Nullable String str) {
        super(str);
    }

    @Override
    public void updateSubscription() {
        // Delegates to the view; a missing view is reported and nothing else happens.
        ZmScrollableGalleryItemView view = (ZmScrollableGalleryItemView) getRenderView();
        if (view == null) {
            ZmExceptionDumpUtils.throwNullPointException("updateSubscription");
            return;
        }
        ZMLog.d(getTag(), " updateSubscription userVideoGalleryView=" + view);
        view.updateSubscription();
    }

    @Override
    public void bind(@NonNull FragmentActivity host, @NonNull LifecycleOwner owner) {
        // Each group registers with its own liveDataHub method.
        observeUserCmds(host, owner);
        observeUiCmds(host, owner);
        observeLiveData(host, owner);
        observeCommonCmds(host, owner);
    }

    /** Starts the extensions of every unit, or stops them. */
    public void setExtensionsRunning(boolean running) {
        // The same running value reaches every video unit through runOnEachUnit.
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.startOrStopExtensions(running);
            }
        });
    }

    private void onSpotlightStatusChanged() {
        // Carries no event data; each unit only receives the bare callback. The other no-argument
        // notifiers below work the same way.
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onSpotlightStatusChanged();
            }
        });
    }

    private void onVideoFocusModeWhitelistChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onVideoFocusModeWhitelistChanged();
            }
        });
    }

    private void notifyAvatarPermissionChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onAvatarPermissionChanged();
            }
        });
    }

    private void notifyActiveVideoChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onActiveVideoChanged();
            }
        });
    }

    private void notifyWatermarkStatusChanged() {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onWatermarkStatusChanged();
            }
        });
    }

    /**
     * The aspect mode is captured once, so every unit receives the same value.
     */
    private void setAspectMode(final int aspectMode) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.setAspectMode(aspectMode);
            }
        });
    }

    private void notifyPictureReady(final RenderUserListEvent event) {
        // Large batches refresh every unit instead of passing the user list
        if (event.getUserIds().size() > 100) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onPictureReady();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onPictureReady(event);
                }
            });
        }
    }

    private void notifySwitchCamera(final boolean before) {
        // Chooses the before or after callback as a pair; the live data observer for camera
        // switching passes its Boolean value here.
        if (before) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onBeforeSwitchCamera();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onAfterSwitchCamera();
                }
            });
        }
    }

    private void notifyUserAudioStatus(final RenderUserListEvent event) {
        // Large batches refresh every unit instead of passing the user list
        if (event.getUserIds().size() > 100) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onAudioStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onAudioStatusChanged(event);
                }
            });
        }
    }

    private void notifyUserVideoStatusChanged(final RenderUserListEvent event) {
        // Large batches refresh every unit instead of passing the user list
        if (event.getUserIds().size() > 100) {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onVideoStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new UnitAction() {
                @Override
                public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                    iZmVideoRenderUnit.onVideoStatusChanged(event);
                }
            });
        }
    }

    /**
     * Every notifier here goes through this method. A missing view is reported and the action does
     * not run. Units are walked in list order, and only non-null IZmVideoRenderUnit entries
     * receive the action; for example, a list holding a video unit, a null and another unit type
     * runs the action once. The size log is reached only when the list is empty, so it always logs
     * 0.
     */
    private void runOnEachUnit(@NonNull UnitAction unitAction) {
        ZmScrollableGalleryItemView view = (ZmScrollableGalleryItemView) getRenderView();
        if (view == null) {
            ZmExceptionDumpUtils.throwNullPointException("runOnEachUnit");
            return;
        }
        ArrayList<IZmUserSubscribingRenderUnit> units = view.getUnits();
        if (!units.isEmpty()) {
            Iterator<IZmUserSubscribingRenderUnit> iterator = units.iterator();
            while (iterator.hasNext()) {
                IZmUserSubscribingRenderUnit next = iterator.next();
                if (next != null && (next instanceof IZmVideoRenderUnit)) {
                    unitAction.run((IZmVideoRenderUnit) next);
                }
            }
            return;
        }
        ZMLog.d(getTag(), "runOnEachUnit units size=%d", Integer.valueOf(units.size()));
    }

    private void notifySkintoneChanged(final int confInstType, final long userId) {
        // A new RenderDataEvent is built inside run, so each unit gets its own event carrying the
        // same two ids. notifyNameChanged and notifyNameTagChanged do the same.
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onSkintoneChanged(new RenderDataEvent(confInstType, userId));
            }
        });
    }

    private void notifyNameChanged(final int confInstType, final long userId) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onNameChanged(new RenderDataEvent(confInstType, userId));
            }
        });
    }

    private void notifyNameTagChanged(final int confInstType, final long userId) {
        runOnEachUnit(new UnitAction() {
            @Override
            public void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit) {
                iZmVideoRenderUnit.onNameTagChanged(new RenderDataEvent(confInstType, userId));
            }
        });
    }

    /**
     * Maps numeric user-command ids to observers; each observer's dump string names its command.
     * Most observers report a null event and drop it. Id 46 uses requireNonNull instead, which
     * throws on null.
     */
    private void observeUserCmds(FragmentActivity host, LifecycleOwner owner) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        // Ids 91 and 46 both lead to notifyNameChanged with the event's conf instance type and
        // user id.
        sparseArray.put(91, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent renderDataEvent) {
                if (renderDataEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_PRONOUNS_STATUS_CHANGED");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyNameChanged(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
            }
        });
        sparseArray.put(46, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
                Objects.requireNonNull(renderDataEvent, "CMD_USER_NAME_CHANGED");
                UserVideoRenderViewProxy.this.notifyNameChanged(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
            }
        });
        sparseArray.put(97, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent renderDataEvent) {
                if (renderDataEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAMETAG_CHANGED");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyNameTagChanged(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
            }
        });
        // Only the payload's presence matters here; its content is ignored, and every unit gets
        // onSpotlightStatusChanged.
        sparseArray.put(59, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
                if (renderDataEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_GROUP_LAYOUT_UPDATE");
                    return;
                }
                UserVideoRenderViewProxy.this.onSpotlightStatusChanged();
            }
        });
        // The whole user list event is passed on, so the 100-id limit in
        // notifyUserVideoStatusChanged decides which callback runs.
        sparseArray.put(5, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyUserVideoStatusChanged(event);
            }
        });
        sparseArray.put(86, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent renderDataEvent) {
                if (renderDataEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_SKIN_TONE_UPDATE");
                    return;
                }
                UserVideoRenderViewProxy.this.notifySkintoneChanged(renderDataEvent.getConfInstType(), renderDataEvent.getUserId());
            }
        });
        // Ids 10 and 23 share one path, notifyUserAudioStatus, and so also share its 100-id limit.
        sparseArray.put(10, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyUserAudioStatus(event);
            }
        });
        sparseArray.put(23, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_TYPE_CHANGED");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyUserAudioStatus(event);
            }
        });
        // Goes through notifyPictureReady, where more than 100 ids switches to the no-argument
        // callback.
        sparseArray.put(16, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_PIC_READY");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyPictureReady(event);
            }
        });
        // Registered with host and owner through the user command method, separately from the conf
        // command ids below.
        liveDataHub.addUserCmdObservers(host, owner, sparseArray);
    }

    private void observeUiCmds(FragmentActivity host, LifecycleOwner owner) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        // In each conf command observer, only the presence of the Boolean is checked; true and
        // false trigger the same notifier.
        sparseArray.put(205, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_ATTENTION_WHITELIST_CHANGED");
                    return;
                }
                UserVideoRenderViewProxy.this.onVideoFocusModeWhitelistChanged();
            }
        });
        sparseArray.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyWatermarkStatusChanged();
            }
        });
        sparseArray.put(144, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                    return;
                }
                UserVideoRenderViewProxy.this.notifyAvatarPermissionChanged();
            }
        });
        liveDataHub.addConfCmdObservers(host, owner, sparseArray);
    }

    private void observeLiveData(FragmentActivity host, LifecycleOwner owner) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        // The Boolean picks the callback: true calls onBeforeSwitchCamera on each unit, and false
        // calls onAfterSwitchCamera.
        observers.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("IN_SCENE_BEFORE_SWITCH_CAMERA");
                    return;
                }
                UserVideoRenderViewProxy.this.notifySwitchCamera(bool.booleanValue());
            }
        });
        observers.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent renderDataEvent) {
                // A null event throws NullPointerException here, before any unit is touched. The
                // event's content is not read, and every unit is notified.
                Objects.requireNonNull(renderDataEvent, "ACTIVE_VIDEO_CHANGED");
                UserVideoRenderViewProxy.this.notifyActiveVideoChanged();
            }
        });
        liveDataHub.addConfLiveDataObservers(host, owner, observers);
    }

    private void observeCommonCmds(FragmentActivity host, LifecycleOwner owner) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        observers.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEventParam>() {
            @Override
            public void onChanged(PtCommonEventParam ptCommonEventParam) {
                if (ptCommonEventParam == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                } else if (ptCommonEventParam.getEventType() == 3) {
                    UserVideoRenderViewProxy.this.setAspectMode(ReactionStyleUtil.getVideoAspectMode());
                }
            }
        });
        observers.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // As in the share proxy, any non-null value triggers onSettingStatusChanged(0L,
                // true), and the value itself is not used.
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                    return;
                }
                BacksplashUtils.onSettingStatusChanged(0L, true);
            }
        });
        liveDataHub.addConfUICmdObservers(host, owner, observers);
    }

    private interface UnitAction {
        void run(@NonNull IZmVideoRenderUnit iZmVideoRenderUnit);
    }
}

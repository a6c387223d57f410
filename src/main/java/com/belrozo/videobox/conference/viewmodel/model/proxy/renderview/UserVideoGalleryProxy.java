/*
 * Sends conference events to every video render unit of a gallery view. bind registers four
 * observer groups on liveDataHub: user commands and conference commands keyed by int id, live data
 * keyed by type, and UI commands. Each observer checks its payload and calls a notify helper,
 * which wraps the per-unit call in a RenderUnitCallback and hands it to runOnEachUnit. That method
 * reads the gallery's current units on every event and applies the callback to each
 * IZmVideoRenderUnit, so units added or removed later are reached without binding again. For list
 * events with more than 100 user ids, units get the variant that takes no argument instead of the
 * event.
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
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoGalleryView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.proxy.handler.RenderViewHandler;
import com.belrozo.videobox.util.ReactionStyleUtil;
import com.belrozo.videobox.utils.meeting.BacksplashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderUserListEvent;
import us.zoom.proguard.UserVideoGalleryUiProxy;

public class UserVideoGalleryProxy<T extends ZmUserVideoGalleryView> extends RenderViewHandler<T>
        implements UserVideoGalleryUiProxy {

    /**
     * One action applied once to each video unit; the notify helpers below use it through
     * runOnEachUnit.
     */
    private static interface RenderUnitCallback {
        void apply(@NonNull IZmVideoRenderUnit unit);
    }

    public UserVideoGalleryProxy(@NonNull String tag) {
        super(tag);
    }

    /** Starts the extensions of every unit, or stops them. */
    public void setExtensionsRunning(final boolean on) {
        // The flag is captured by the anonymous callback and applied to each video unit; with no
        // view attached, runOnEachUnit reports it and nothing changes.
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.startOrStopExtensions(on);
            }
        });
    }

    @Override
    public void updateSubscription() {
        // A missing view is reported through ZmExceptionDumpUtils and skipped; otherwise the
        // gallery view renews its own subscriptions.
        ZmUserVideoGalleryView userVideoGalleryView = getRenderView();
        if (userVideoGalleryView == null) {
            ZmExceptionDumpUtils.throwNullPointException("updateSubscription");
            return;
        }
        ZMLog.d(getTag(), " updateSubscription userVideoGalleryView=" + userVideoGalleryView);
        userVideoGalleryView.updateSubscription();
    }

    private void observeUiCommands(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner) {
        HashMap<ZmConfUICmdType, Observer> commands = new HashMap<>();

        // Only event type 3 acts: it reads the aspect mode again from ReactionStyleUtil and pushes
        // it to every unit, and all other types are ignored.
        commands.put(ZmConfUICmdType.PT_COMMON_EVENT, new Observer<PtCommonEventParam>() {
            @Override
            public void onChanged(@Nullable PtCommonEventParam param) {
                if (param == null) {
                    ZmExceptionDumpUtils.throwNullPointException("PT_COMMON_EVENT");
                    return;
                }

                if (param.getEventType() == 3) {
                    setAspectMode(ReactionStyleUtil.getVideoAspectMode());
                }
            }
        });

        // Only a true result re-applies the current backsplash to the gallery view; false is
        // ignored.
        commands.put(ZmConfUICmdType.BACKSPLASH_DOWNLOAD_RESULT, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCustomWpDownload) {
                if (!isCustomWpDownload) {
                    return;
                }

                ZmAbsRenderView galleryRenderView = getRenderView();
                if (galleryRenderView != null) {
                    galleryRenderView.setBacksplash(BacksplashUtils.getBacksplash());
                }
            }
        });
        // Any non-null value leads to the same call with the fixed arguments 0L and true.
        commands.put(ZmConfUICmdType.SETTING_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean changed) {
                if (changed == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SETTING_STATUS_CHANGED");
                    return;
                }
                BacksplashUtils.onSettingStatusChanged(0L, true);
            }
        });

        liveDataHub.addConfUICmdObservers(activity, owner, commands);
    }

    private void observeUserEvents(@NonNull FragmentActivity activity,
                                   @NonNull LifecycleOwner owner) {
        // Observers here are keyed by the int command id they are registered under, and that is
        // the id liveDataHub receives with them.
        SparseArray<Observer> commands = new SparseArray<>();

        // Keys 91 and 46 both end in notifyNameChanged with the event's instance type and user id.
        commands.put(91, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent params) {
                if (params == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_PRONOUNS_STATUS_CHANGED");
                    return;
                }
                notifyNameChanged(params.getConfInstType(), params.getUserId());
            }
        });

        // Objects.requireNonNull throws a NullPointerException on a null payload, where most other
        // observers here report it and return.
        commands.put(46, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@NonNull RenderDataEvent params) {
                Objects.requireNonNull(params, "CMD_USER_NAME_CHANGED");
                notifyNameChanged(params.getConfInstType(), params.getUserId());
            }
        });
        // Passes the event's instance type and user id to notifyNameTagChanged, which builds a
        // fresh event for each unit.
        commands.put(97, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@NonNull RenderDataEvent data) {
                if (data == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_NAMETAG_CHANGED");
                    return;
                }
                notifyNameTagChanged(data.getConfInstType(), data.getUserId());
            }
        });

        // The payload is only checked for null; its content is not read, and every unit refreshes
        // its spotlight state.
        commands.put(59, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@NonNull RenderDataEvent data) {
                Objects.requireNonNull(data, "CMD_GROUP_LAYOUT_UPDATE");
                onSpotlightStatusChanged();
            }
        });

        // List events go through the 100-id threshold in notifyVideoStatusChanged.
        commands.put(5, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(@Nullable RenderUserListEvent params) {
                if (params == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                    return;
                }
                notifyVideoStatusChanged(params);
            }
        });
        commands.put(86, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent userData) {
                if (userData == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_SKIN_TONE_UPDATE");
                    return;
                }
                notifySkintoneChanged(userData.getConfInstType(), userData.getUserId());
            }
        });
        commands.put(10, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(@Nullable RenderUserListEvent userData) {
                if (userData == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
                    return;
                }
                notifyAudioStatusChanged(userData);
            }
        });
        // Keys 10 and 23 share the same path through notifyAudioStatusChanged.
        commands.put(23, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(@Nullable RenderUserListEvent userData) {
                if (userData == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_TYPE_CHANGED");
                    return;
                }
                notifyAudioStatusChanged(userData);
            }
        });
        // Picture-ready events use the same 100-id threshold in notifyPictureReady.
        commands.put(16, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(@Nullable RenderUserListEvent userData) {
                if (userData == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_PIC_READY");
                    return;
                }
                notifyPictureReady(userData);
            }
        });
        liveDataHub.addUserCmdObservers(activity, owner, commands);
    }


    /**
     * Unlike the list events, these broadcasts carry no user data, so every video unit gets the
     * same call.
     */
    private void onVideoFocusModeWhitelistChanged() {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onVideoFocusModeWhitelistChanged();
            }
        });
    }

    private void notifyWatermarkChanged() {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onWatermarkStatusChanged();
            }
        });
    }

    private void onSpotlightStatusChanged() {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onSpotlightStatusChanged();
            }
        });
    }

    private void notifyAvatarPermissionChanged() {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onAvatarPermissionChanged();
            }
        });
    }

    private void observeFocusAndAvatarCommands(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner) {
        // Conference command observers: each Boolean is only checked for null, and true and false
        // trigger the same broadcast.
        SparseArray<Observer> commands = new SparseArray<>();

        commands.put(205, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean params) {
                if (params == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_ATTENTION_WHITELIST_CHANGED");
                    return;
                }
                onVideoFocusModeWhitelistChanged();
            }
        });

        commands.put(185, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean params) {
                if (params == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_WATERMARK_STATUS_CHANGED");
                    return;
                }
                notifyWatermarkChanged();
            }
        });

        commands.put(144, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean params) {
                if (params == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_AVATAR_PERMISSION_CHANGED");
                    return;
                }
                notifyAvatarPermissionChanged();
            }
        });

        liveDataHub.addConfCmdObservers(activity, owner, commands);
    }

    private void observeLiveData(@NonNull FragmentActivity activity,
                                 @NonNull LifecycleOwner owner) {
        HashMap<ZmConfLiveDataType, Observer> liveDataMap = new HashMap<>();
        // True calls onBeforeSwitchCamera on every unit, false calls onAfterSwitchCamera.
        liveDataMap.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean fromIn2Out) {
                if (fromIn2Out == null) {
                    ZmExceptionDumpUtils.throwNullPointException("IN_SCENE_BEFORE_SWITCH_CAMERA");
                    return;
                }
                notifySwitchCamera(fromIn2Out);
            }
        });
        liveDataMap.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(@Nullable RenderDataEvent changed) {
                // A null value throws a NullPointerException; a non-null value is not read further
                // and only triggers the broadcast.
                Objects.requireNonNull(changed, "ACTIVE_VIDEO_CHANGED");
                notifyActiveVideoChanged();
            }
        });
        liveDataHub.addConfLiveDataObservers(activity, owner, liveDataMap);
    }

    @Override
    public void bind(@NonNull FragmentActivity activity,
                     @NonNull LifecycleOwner owner) {
        // Registers the four observer groups with the same activity and owner.
        observeUserEvents(activity, owner);
        observeFocusAndAvatarCommands(activity, owner);
        observeLiveData(activity, owner);
        observeUiCommands(activity, owner);
    }

    private void notifyVideoStatusChanged(@NonNull RenderUserListEvent videoStatus) {
        // The test is strictly greater than 100: an event with 150 ids calls
        // onVideoStatusChanged() with no argument on each unit, while one with exactly 100 ids
        // passes the event itself.
        if (videoStatus.getUserIds().size() > 100) {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onVideoStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onVideoStatusChanged(videoStatus);
                }
            });
        }
    }

    /**
     * A new RenderDataEvent is built inside the callback, so each unit gets its own instance with
     * the same instance type and user id.
     */
    private void notifyNameChanged(final int confInstType, final long userId) {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onNameChanged(new RenderDataEvent(confInstType, userId));
            }
        });
    }

    private void notifyNameTagChanged(final int confInstType, final long userId) {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onNameTagChanged(new RenderDataEvent(confInstType, userId));
            }
        });
    }

    private void notifySkintoneChanged(final int confInstType, final long userId) {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onSkintoneChanged(new RenderDataEvent(confInstType, userId));
            }
        });
    }

    /**
     * The flag only chooses which of the two per-unit calls runs; the flag itself is not passed to
     * the units.
     */
    private void notifySwitchCamera(final boolean fromIn2Out) {
        if (fromIn2Out) {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onBeforeSwitchCamera();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onAfterSwitchCamera();
                }
            });
        }
    }

    private void notifyAudioStatusChanged(@NonNull RenderUserListEvent audioStatusData) {
        // Same threshold as the video status path: 101 or more ids give onAudioStatusChanged()
        // with no argument, and 100 or fewer pass the event.
        if (audioStatusData.getUserIds().size() > 100) {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onAudioStatusChanged();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onAudioStatusChanged(audioStatusData);
                }
            });
        }
    }


    /**
     * The same aspect mode value is set on every video unit.
     */
    private void setAspectMode(final int aspectMode) {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.setAspectMode(aspectMode);
            }
        });
    }

    private void notifyActiveVideoChanged() {
        runOnEachUnit(new RenderUnitCallback() {
            @Override
            public void apply(@NonNull IZmVideoRenderUnit unit) {
                unit.onActiveVideoChanged();
            }
        });
    }

    /**
     * All broadcasts go through here and rely on it to skip units that cannot take the call.
     */
    private void runOnEachUnit(@NonNull RenderUnitCallback callback) {
        ZmUserVideoGalleryView userVideoGroupingView = getRenderView();
        // With no view the call is reported and dropped, so events that arrive before a view is
        // attached are lost.
        if (userVideoGroupingView == null) {
            ZmExceptionDumpUtils.throwNullPointException("runOnEachUnit");
            return;
        }
        ArrayList<IZmUserSubscribingRenderUnit> units = userVideoGroupingView.getUnits();
        // An empty unit list is only logged at debug level; no callback runs.
        if (units.isEmpty()) {
            ZMLog.d(getTag(), "runOnEachUnit units size=%d", units.size());
            return;
        }
        for (IZmUserSubscribingRenderUnit unit : units) {
            // Null entries and units that are not IZmVideoRenderUnit are skipped: for a list
            // holding a video unit, a null and another subscribing unit, the callback runs once.
            if (unit != null && (unit instanceof IZmVideoRenderUnit)) {
                callback.apply((IZmVideoRenderUnit) unit);
            }
        }
    }

    private void notifyPictureReady(@NonNull RenderUserListEvent data) {
        // More than 100 ids gives onPictureReady() with no argument on each unit; 100 or fewer
        // pass the event so units can match its ids.
        if (data.getUserIds().size() > 100) {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onPictureReady();
                }
            });
        } else {
            runOnEachUnit(new RenderUnitCallback() {
                @Override
                public void apply(@NonNull IZmVideoRenderUnit unit) {
                    unit.onPictureReady(data);
                }
            });
        }
    }
}

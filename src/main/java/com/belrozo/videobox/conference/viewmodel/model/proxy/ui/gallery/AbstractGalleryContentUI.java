/*
 * Turns conference events from a ConfLiveDataHub into two coarse notifications on a
 * GalleryContentCallback: onVisibilityChanged or onContentChanged. registerObservers wires four
 * groups of observers: conference live data, conference UI commands, int-keyed conference commands
 * and share live data. Each group is bound to the fragment's activity and view lifecycle owner.
 * Every observer reads the callback field when it fires, so the callback can be set, swapped or
 * cleared independently of registration. Subclasses supply the gallery type and log tag, and they
 * may extend the protected observe methods.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui.gallery;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataHub;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import java.util.HashMap;
import java.util.Objects;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.GalleryContentCallback;
import us.zoom.proguard.GalleryContentUI;
import us.zoom.proguard.HostChangeEvent;
import us.zoom.proguard.RenderDataEvent;
import us.zoom.proguard.RenderUserListEvent;

/**
 * The gallery subclasses in this package pass type 1 (normal), 2 (immersive) or 3 (spotlight) to
 * the constructor.
 */
public abstract class AbstractGalleryContentUI implements GalleryContentUI {
    /**
     * Can be null before setContentCallback or after clearCallbacks. Every observer checks it, so
     * events arriving then are dropped, not queued.
     */
    protected GalleryContentCallback mGalleryContentUICallback;
    /**
     * Owns every observer registered by this class and its subclasses. clearCallbacks empties it.
     */
    protected ConfLiveDataHub liveDataImpl = new ConfLiveDataHub();
    /**
     * Fixed at construction and returned unchanged by getGalleryType.
     */
    private final int mGalleryType;

    protected AbstractGalleryContentUI(int galleryType) {
        this.mGalleryType = galleryType;
    }

    @Override // us.zoom.proguard.GalleryContentUI
    public int getGalleryType() {
        return this.mGalleryType;
    }

    /**
     * Protected so that a subclass can call super and then add more UI-command observers to the
     * same hub.
     */
    protected void observeConfUICmds(Fragment fragment) {
        HashMap<ZmConfUICmdType, Observer> observers = new HashMap<>();
        observers.put(ZmConfUICmdType.ACTION_SHOW_HIDE_MYSELF, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                // A null value is reported with the command name, and the callback is skipped.
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ACTION_SHOW_HIDE_MYSELF");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onVisibilityChanged();
                }
            }
        });
        // Registration uses the fragment's view lifecycle owner, so these observers are tied to
        // the fragment's view, not to the fragment itself.
        this.liveDataImpl.addConfUICmdObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    protected void observeShareLiveData(Fragment fragment) {
        HashMap<ZmShareLiveDataType, Observer> observers = new HashMap<>();
        // A change in the share merge status is treated as a visibility change, not a content
        // change.
        observers.put(ZmShareLiveDataType.SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onVisibilityChanged();
                }
            }
        });
        this.liveDataImpl.addShareLiveDataObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    /**
     * Conference commands are keyed by int in a SparseArray, not by an enum like the other groups.
     */
    protected void observeVideoCmds(Fragment fragment) {
        SparseArray<Observer> sparseArray = new SparseArray<>();
        sparseArray.put(18, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent renderUserListEvent) {
                if (renderUserListEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        sparseArray.put(92, new Observer<Long>() {
            @Override
            public void onChanged(Long l) {
                // Unlike the other observers here, a null value throws a NullPointerException
                // through Objects.requireNonNull instead of being reported and returned from.
                Objects.requireNonNull(l, "CMD_USER_MULTI_STREAM_VIDEO_POSITION_CHANGED");
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        // Of the three command keys, only this one triggers onVisibilityChanged; keys 18 and 92
        // trigger onContentChanged.
        sparseArray.put(5, new Observer<RenderUserListEvent>() {
            @Override
            public void onChanged(RenderUserListEvent renderUserListEvent) {
                if (renderUserListEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onVisibilityChanged();
                }
            }
        });
        this.liveDataImpl.addConfCmdObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), sparseArray);
    }

    @Override // us.zoom.proguard.GalleryContentUI
    public void registerObservers(Fragment fragment) {
        // The four groups are registered in this fixed order. Because each observe method is
        // protected, a subclass override such as the immersive one takes effect here.
        observeConfLiveData(fragment);
        observeConfUICmds(fragment);
        observeVideoCmds(fragment);
        observeShareLiveData(fragment);
    }

    protected void observeConfLiveData(Fragment fragment) {
        HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
        // User UI events are not forwarded directly. Only the event type is passed to
        // onGroupUserEvent, which chooses between the two callbacks.
        observers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(UserUiEvent userUiEvent) {
                if (userUiEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                AbstractGalleryContentUI.this.onGroupUserEvent(userUiEvent.getEventType());
            }
        });
        // The deck, active-video, host and order events all lead to onContentChanged. Their
        // payload is only checked for null and is not passed on.
        observers.put(ZmConfLiveDataType.USER_ACTIVE_VIDEO_FOR_DECK, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent renderDataEvent) {
                if (renderDataEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("USER_ACTIVE_VIDEO_FOR_DECK");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        observers.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<RenderDataEvent>() {
            @Override
            public void onChanged(RenderDataEvent renderDataEvent) {
                if (renderDataEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        observers.put(ZmConfLiveDataType.HOST_CHANGE, new Observer<HostChangeEvent>() {
            @Override
            public void onChanged(HostChangeEvent hostChangeEvent) {
                if (hostChangeEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("HOST_CHANGE");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        observers.put(ZmConfLiveDataType.USER_VIDEO_ORDER_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    ZmExceptionDumpUtils.throwNullPointException("USER_VIDEO_ORDER_CHANGED");
                    return;
                }
                if (AbstractGalleryContentUI.this.mGalleryContentUICallback != null) {
                    AbstractGalleryContentUI.this.mGalleryContentUICallback.onContentChanged();
                }
            }
        });
        this.liveDataImpl.addConfLiveDataObservers(fragment.getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(fragment), observers);
    }

    /**
     * Nulls the callback first, so any observer that still fires during or after the hub's clear
     * does nothing.
     */
    @Override // us.zoom.proguard.GalleryContentUI
    public void clearCallbacks() {
        this.mGalleryContentUICallback = null;
        this.liveDataImpl.clear();
    }

    /**
     * Can be called before or after registerObservers. Events that arrive while the field is null
     * are lost.
     */
    @Override // us.zoom.proguard.GalleryContentUI
    public void setContentCallback(GalleryContentCallback galleryContentCallback) {
        this.mGalleryContentUICallback = galleryContentCallback;
    }

    // Event types 0 and 1 affect visibility, 2 affects the content.
    private void onGroupUserEvent(int eventType) {
        // Logs every event, including types the branches below ignore. The callback is
        // concatenated into the format string, so its toString appears in the log.
        ZMLog.i(getLogTag(), "onGroupUserEvent eventType=%d mGalleryContentUICallback=" + this.mGalleryContentUICallback, eventType);
        // Any other type, for example 3, produces only the log line and no callback.
        if (eventType == 0 || eventType == 1) {
            if (this.mGalleryContentUICallback != null) {
                this.mGalleryContentUICallback.onVisibilityChanged();
            }
        } else if (eventType == 2) {
            if (this.mGalleryContentUICallback != null) {
                this.mGalleryContentUICallback.onContentChanged();
            }
        }
    }

    /**
     * Used only as the tag for the log line in onGroupUserEvent.
     */
    protected abstract String getLogTag();
}

/*
 * Records each observer a UI part adds to its activity's conference live data, paired with the
 * live data it was added to, so clear can remove exactly those. Every add method finds the
 * activity's ConfLiveDataCenter through ConfViewModelProvider, makes the live data for each key on
 * first use, observes it through the owner's gate, and records the pair. With no view model,
 * because the activity is null or destroyed, the failure is reported through ZmExceptionDumpUtils
 * and nothing is added.
 */
package com.belrozo.videobox.conference.viewmodel.livedata;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;

import java.util.ArrayList;
import java.util.Map;

import us.zoom.core.lifecycle.ForwardingObserver;
import us.zoom.core.lifecycle.GatedMutableLiveData;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * Keeps the observers one UI part adds to the conference live data, so that clear() removes them
 * all.
 */
public class ConfLiveDataHub {
    /**
     * Parallel lists: the observer at index i was added to the live data at index i; register and
     * clear keep both the same length.
     */
    private final ArrayList<GatedMutableLiveData> mLiveData = new ArrayList<>();
    private final ArrayList<ForwardingObserver> mObservers = new ArrayList<>();

    /**
     * Observes each conference event of the map, while the owner is started.
     */
    public void addConfLiveDataObservers(FragmentActivity activity, LifecycleOwner owner,
                                         Map<ZmConfLiveDataType, Observer> observers) {
        // Null when the activity has no view model; then no observer of the map is added.
        ConfLiveDataCenter center = center(activity, "addConfLiveDataObservers");
        if (center != null) {
            for (Map.Entry<ZmConfLiveDataType, Observer> entry : observers.entrySet()) {
                observe(center.getConfLiveData(entry.getKey()), owner, entry.getValue());
            }
        }
    }

    /** Observes each conference command of the array, by its number. */
    public void addConfCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        ConfLiveDataCenter center = center(activity, "addConfCmdObservers");
        // The null check sits in the loop condition, so a null center ends the loop before the
        // first key.
        for (int i = 0; center != null && i < observers.size(); i++) {
            observe(center.getConfCmdLiveData(observers.keyAt(i)), owner, observers.valueAt(i));
        }
    }

    /** Observes each user command of the array, by its number. */
    public void addUserCmdObservers(FragmentActivity activity, LifecycleOwner owner, SparseArray<Observer> observers) {
        ConfLiveDataCenter center = center(activity, "addUserCmdObservers");
        for (int i = 0; center != null && i < observers.size(); i++) {
            observe(center.getUserCmdLiveData(observers.keyAt(i)), owner, observers.valueAt(i));
        }
    }

    /**
     * Observes each UI command of the map, while the owner is started.
     */
    public void addConfUICmdObservers(FragmentActivity activity, LifecycleOwner owner,
                                      Map<ZmConfUICmdType, Observer> observers) {
        ConfLiveDataCenter center = center(activity, "addConfUICmdObservers");
        if (center != null) {
            for (Map.Entry<ZmConfUICmdType, Observer> entry : observers.entrySet()) {
                observe(center.getUICmdLiveData(entry.getKey()), owner, entry.getValue());
            }
        }
    }

    public void addShareLiveDataObservers(FragmentActivity activity, LifecycleOwner owner,
                                          Map<ZmShareLiveDataType, Observer> observers) {
        ConfLiveDataCenter center = center(activity, "addShareLiveDataObservers");
        if (center != null) {
            for (Map.Entry<ZmShareLiveDataType, Observer> entry : observers.entrySet()) {
                observe(center.getShareLiveData(entry.getKey()), owner, entry.getValue());
            }
        }
    }

    /**
     * The from name tells the report which add method failed; if throwNullPointException returns
     * instead of throwing, null goes back and the caller adds nothing.
     */
    private static ConfLiveDataCenter center(FragmentActivity activity, String from) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException(from);
            return null;
        }
        return viewModel.getLiveDataCenter();
    }

    private void observe(GatedMutableLiveData liveData, LifecycleOwner owner, Observer observer) {
        // observeWithGate returns the wrapping observer, and that wrapper, not the caller's
        // observer, is what clear must remove later.
        register(liveData, liveData.observeWithGate(owner, observer));
    }

    /** Observes each dialog request of the map, while the owner is started. */
    public void addDialogObservers(FragmentActivity activity, LifecycleOwner owner,
                                   Map<ZmConfDialogLiveDataType, Observer> observers) {
        ConfLiveDataCenter center = center(activity, "addDialogObservers");
        if (center != null) {
            for (Map.Entry<ZmConfDialogLiveDataType, Observer> entry : observers.entrySet()) {
                observe(center.getDialogLiveData(entry.getKey()), owner, entry.getValue());
            }
        }
    }

    /** Observes each scene event of the map, while the owner is started. */
    public void addSceneObservers(FragmentActivity activity, LifecycleOwner owner,
                                  Map<ZmSceneLiveDataType, Observer> observers) {
        ConfLiveDataCenter center = center(activity, "addSceneObservers");
        if (center != null) {
            for (Map.Entry<ZmSceneLiveDataType, Observer> entry : observers.entrySet()) {
                observe(center.getSceneLiveData(entry.getKey()), owner, entry.getValue());
            }
        }
    }

    /**
     * Also usable for observers made outside this hub; the pair must be the live data and the
     * wrapper actually registered on it, or clear removes nothing.
     */
    public void register(GatedMutableLiveData liveData, ForwardingObserver observer) {
        mLiveData.add(liveData);
        mObservers.add(observer);
    }

    /**
     * Removes each wrapper from its own live data by matching index, then empties both lists, so a
     * second clear does nothing and the hub can be filled again.
     */
    public void clear() {
        for (int i = 0; i < mLiveData.size(); i++) {
            mLiveData.get(i).removeWrappedObserver(mObservers.get(i));
        }
        mLiveData.clear();
        mObservers.clear();
    }

    /** Observes each leave event of the map, while the owner is started. */
    public void addLeaveObservers(FragmentActivity activity, LifecycleOwner owner,
                                  Map<LeaveLiveDataType, Observer> observers) {
        // The same steps as the other add methods, for leave events.
        ConfLiveDataCenter center = center(activity, "addLeaveObservers");
        if (center != null) {
            for (Map.Entry<LeaveLiveDataType, Observer> entry : observers.entrySet()) {
                observe(center.getLeaveLiveData(entry.getKey()), owner, entry.getValue());
            }
        }
    }
}

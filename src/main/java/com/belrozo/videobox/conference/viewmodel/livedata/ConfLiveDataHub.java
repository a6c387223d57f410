package com.belrozo.videobox.conference.viewmodel.livedata;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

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
    private final ArrayList<GatedMutableLiveData> mLiveData = new ArrayList<>();
    private final ArrayList<ForwardingObserver> mObservers = new ArrayList<>();

    /**
     * Observes each conference event of the map, while the owner is started.
     */
    public void addConfLiveDataObservers(FragmentActivity activity, LifecycleOwner owner,
                                         Map<ZmConfLiveDataType, Observer> observers) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("addConfLiveDataObservers");
            return;
        }
        for (Map.Entry<ZmConfLiveDataType, Observer> entry : observers.entrySet()) {
            GatedMutableLiveData liveData = viewModel.getLiveDataCenter().getConfLiveData(entry.getKey());
            register(liveData, liveData.observeWithGate(owner, entry.getValue()));
        }
    }

    /**
     * Observes each UI command of the map, while the owner is started.
     */
    public void addConfUICmdObservers(FragmentActivity activity, LifecycleOwner owner,
                                      Map<ZmConfUICmdType, Observer> observers) {
        ZmBaseConfViewModel viewModel = getConfViewModel(activity, "addConfUICmdObservers");
        if (viewModel == null) {
            return;
        }
        for (Map.Entry<ZmConfUICmdType, Observer> entry : observers.entrySet()) {
            observe(viewModel.getLiveDataCenter().getUICmdLiveData(entry.getKey()), owner, entry.getValue());
        }
    }

    /**
     * Observes each dialog request of the map, while the owner is started.
     */
    public void addDialogObservers(FragmentActivity activity, LifecycleOwner owner,
                                   Map<ZmConfDialogLiveDataType, Observer> observers) {
        ZmBaseConfViewModel viewModel = getConfViewModel(activity, "addDialogObservers");
        if (viewModel == null) {
            return;
        }
        for (Map.Entry<ZmConfDialogLiveDataType, Observer> entry : observers.entrySet()) {
            observe(viewModel.getLiveDataCenter().getDialogLiveData(entry.getKey()), owner, entry.getValue());
        }
    }

    /**
     * Observes each scene event of the map, while the owner is started.
     */
    public void addSceneObservers(FragmentActivity activity, LifecycleOwner owner,
                                  Map<ZmSceneLiveDataType, Observer> observers) {
        ZmBaseConfViewModel viewModel = getConfViewModel(activity, "addSceneObservers");
        if (viewModel == null) {
            return;
        }
        for (Map.Entry<ZmSceneLiveDataType, Observer> entry : observers.entrySet()) {
            observe(viewModel.getLiveDataCenter().getSceneLiveData(entry.getKey()), owner, entry.getValue());
        }
    }

    /**
     * Observes each conference command of the array (keyed by command number), while the owner
     * is started.
     */
    public void addConfCmdObservers(FragmentActivity activity, LifecycleOwner owner,
                                    SparseArray<Observer> observers) {
        ZmBaseConfViewModel viewModel = getConfViewModel(activity, "addConfCmdObservers");
        if (viewModel == null) {
            return;
        }
        for (int i = 0; i < observers.size(); i++) {
            observe(viewModel.getLiveDataCenter().getConfCmdLiveData(observers.keyAt(i)), owner, observers.valueAt(i));
        }
    }

    /**
     * Observes each user command of the array (keyed by command number), while the owner is
     * started.
     */
    public void addUserCmdObservers(FragmentActivity activity, LifecycleOwner owner,
                                    SparseArray<Observer> observers) {
        ZmBaseConfViewModel viewModel = getConfViewModel(activity, "addUserCmdObservers");
        if (viewModel == null) {
            return;
        }
        for (int i = 0; i < observers.size(); i++) {
            observe(viewModel.getLiveDataCenter().getUserCmdLiveData(observers.keyAt(i)), owner, observers.valueAt(i));
        }
    }

    private static ZmBaseConfViewModel getConfViewModel(FragmentActivity activity, String caller) {
        ZmBaseConfViewModel viewModel = ConfViewModelProvider.getInstance().getConfViewModel(activity);
        if (viewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException(caller);
        }
        return viewModel;
    }

    private void observe(GatedMutableLiveData liveData, LifecycleOwner owner, Observer observer) {
        register(liveData, liveData.observeWithGate(owner, observer));
    }

    public void register(GatedMutableLiveData liveData, ForwardingObserver observer) {
        mLiveData.add(liveData);
        mObservers.add(observer);
    }

    public void clear() {
        for (int i = 0; i < mLiveData.size(); i++) {
            mLiveData.get(i).removeWrappedObserver(mObservers.get(i));
        }
        mLiveData.clear();
        mObservers.clear();
    }
}

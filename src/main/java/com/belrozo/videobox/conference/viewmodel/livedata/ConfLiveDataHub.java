package com.belrozo.videobox.conference.viewmodel.livedata;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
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

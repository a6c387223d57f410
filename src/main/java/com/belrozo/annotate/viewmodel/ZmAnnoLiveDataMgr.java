package com.belrozo.annotate.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Map;

import us.zoom.core.lifecycle.ForwardingObserver;
import us.zoom.core.lifecycle.GatedMutableLiveData;

/**
 * Keeps the observers one whiteboard view adds to the whiteboard live data, so that
 * unInitLiveDatas removes them all.
 */
public class ZmAnnoLiveDataMgr {
    /**
     * This list and mObservers are parallel: entry i of mObservers observes entry i of mLiveData.
     * unInitLiveDatas pairs them by index, so always add to both together.
     */
    private final ArrayList<GatedMutableLiveData> mLiveData = new ArrayList<>();
    private final ArrayList<ForwardingObserver> mObservers = new ArrayList<>();

    /** The whiteboard view model of the activity. */
    public static ZmAnnoViewModel getAnnoViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(ZmAnnoViewModel.class);
    }

    /**
     * Observes each whiteboard event of the map while the owner is started; with gated set, an
     * observer sees only values set after it was added.
     */
    public void addObservers(FragmentActivity activity, LifecycleOwner owner, ZmAnnoViewModel viewModel,
                             boolean gated, Map<ZmAnnoLiveDataType, Observer> observers) {
        for (Map.Entry<ZmAnnoLiveDataType, Observer> entry : observers.entrySet()) {
            GatedMutableLiveData liveData = viewModel.getLiveData(entry.getKey());
            ForwardingObserver observer;
            if (gated) {
                observer = liveData.observeWithGate(owner, entry.getValue());
            } else {
                // The observer is wrapped even when not gated, so both paths give a
                // ForwardingObserver, which is what removeWrappedObserver takes.
                observer = new ForwardingObserver(entry.getValue()) {
                    @Override
                    public void onChanged(Object value) {
                        delegate.onChanged(value);
                    }
                };
                liveData.observe(owner, observer);
            }
            mLiveData.add(liveData);
            mObservers.add(observer);
        }
    }

    /**
     * Removes every observer this manager added and then forgets them, so a second call does
     * nothing.
     */
    public void unInitLiveDatas() {
        for (int i = 0; i < mLiveData.size(); i++) {
            mLiveData.get(i).removeWrappedObserver(mObservers.get(i));
        }
        mLiveData.clear();
        mObservers.clear();
    }
}

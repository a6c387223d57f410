/*
 * Passes share changes on to the picture-in-picture share model. attach runs the base attach and
 * then registers one ON_SHARE_ACTIVE_USER observer through the share live-data helper. Each
 * non-null value, true or false, calls onShareActiveUserChanged on the model found at that moment.
 * A null value or a missing model is reported through ZmExceptionDumpUtils instead.
 */
package com.belrozo.videobox.conference.ui.proxy.pip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.ui.proxy.BaseUIProxy;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipShareModel;
import com.belrozo.videobox.conference.viewmodel.model.PipViewModel;

import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ConfSharePipUIProxy extends BaseUIProxy {
    private void observeLiveData(@NonNull ZMActivity activity) {
        HashMap<ZmShareLiveDataType, Observer> observers = new HashMap<>();

        observers.put(ZmShareLiveDataType.ON_SHARE_ACTIVE_USER, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean event) {
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SHARE_ACTIVE_USER");
                    return;
                }
                // The lookup key is PipViewModel's class name but the result is cast to
                // PipShareModel. The model registered under that key must therefore be a
                // PipShareModel, or the cast throws ClassCastException.
                PipShareModel pipShareModel = (PipShareModel) ConfViewModelProvider.getInstance()
                        .getViewModel(getActivity(), PipViewModel.class.getName());
                if (pipShareModel != null) {
                    pipShareModel.onShareActiveUserChanged();
                } else {
                    ZmExceptionDumpUtils.throwNullPointException("ON_SHARE_ACTIVE_USER");
                }
            }
        });
        confObserverHelper.addShareLiveDataObservers(activity, activity, observers);
    }

    @Override
    public void attach(@NonNull ZMActivity activity) {
        super.attach(activity);
        observeLiveData(activity);
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfSharePipUIProxy";
    }

}

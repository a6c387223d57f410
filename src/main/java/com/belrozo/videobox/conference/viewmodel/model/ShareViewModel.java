package com.belrozo.videobox.conference.viewmodel.model;

import us.zoom.core.lifecycle.GatedMutableLiveData;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;

/**
 * Sharing and my video on the conference screen.
 */
public class ShareViewModel extends PipVideoViewModel {
    private boolean mSharePaused;

    public ShareViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ShareViewModel";
    }

    /** Pauses my share while a cloud document is shown, or goes on with it. */
    public void setSharePaused(boolean paused) {
        mSharePaused = paused;
    }

    public boolean isSharePaused() {
        return mSharePaused;
    }

    public GatedMutableLiveData getShareLiveData(ZmShareLiveDataType type) {
        return confViewModel.getLiveDataCenter().getShareLiveData(type);
    }
}

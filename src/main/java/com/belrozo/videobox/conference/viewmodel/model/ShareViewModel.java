package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.pip.PipVideoViewModel;

/**
 * Sharing and my video on the conference screen.
 */
public class ShareViewModel extends PipVideoViewModel {

    public ShareViewModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "ShareViewModel";
    }
}

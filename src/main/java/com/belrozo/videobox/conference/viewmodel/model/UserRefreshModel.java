/*
 * Signals the observers of the conference's user-list live data to rebuild the participant list;
 * holds no state of its own.
 */
package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

/**
 * Refreshes the participant list that hosts and co-hosts see.
 */
public class UserRefreshModel extends BaseConfModel {

    public UserRefreshModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "UserRefreshModel";
    }

    public void refresh() {
        // The value is always TRUE, so it only signals: observers redo the list on each call
        // rather than reading anything from it.
        getLiveData(ZmConfLiveDataType.REFRESH_USER_LIST).setValue(Boolean.TRUE);
    }
}

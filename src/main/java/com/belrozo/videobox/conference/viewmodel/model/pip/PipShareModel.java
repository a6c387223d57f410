package com.belrozo.videobox.conference.viewmodel.model.pip;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.conference.viewmodel.model.BaseConfModel;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;

/**
 * The share as the conference screen and its picture-in-picture show it: the sharer, the
 * share barrier and the host's share rights.
 */
public class PipShareModel extends BaseConfModel {

    public PipShareModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "PipShareModel";
    }

    /** A user started sharing or the share stopped: the share proxies are told. */
    @Override
    public void onShareChanged(int confInstType, long userId) {
        // The user id is not passed on, so observers learn only that the share changed and must
        // look the sharer up themselves.
        confViewModel.getLiveDataCenter().getShareLiveData(ZmShareLiveDataType.ON_SHARE_ACTIVE_USER).setValue(Boolean.TRUE);
    }

    /** Another user shares, or the share stopped: the share views follow. */
    public void onShareActiveUserChanged() {
        // The value is 0 when nobody shares, which is how isShareAvailable in the share scene
        // reads it.
        getLiveData(ZmConfLiveDataType.SHARE_ACTIVE_USER_CHANGED)
                .setValue(ConfInstManager.getInstance().getDefaultConfInst().getShareUserId());
    }

    /** The share barrier turned on. */
    public void onShareBarrierChanged() {
        // Only TRUE is ever posted.
        getLiveData(ZmConfLiveDataType.SHARE_BARRIER_CHANGED).setValue(Boolean.TRUE);
    }

    /** Myself became or stopped being host or co-host: the share rights shown change. */
    public void onHostStateChanged() {
        // This is the same signal as ConfSharePipModel.clearShareViews.
        getLiveData(ZmConfLiveDataType.UPDATE_UI_STATUS).setValue(Boolean.TRUE);
    }
}

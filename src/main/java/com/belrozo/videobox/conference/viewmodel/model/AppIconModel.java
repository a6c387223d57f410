package com.belrozo.videobox.conference.viewmodel.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import android.content.Context;

import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalTipMessage;

import us.zoom.androidlib.app.ZmBaseApplication;

/**
 * Alerts about the meeting's state (such as a recording in progress) shown as tips.
 */
public class AppIconModel extends BaseConfModel {

    public AppIconModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    @Override
    protected String getTag() {
        return "AppIconModel";
    }

    /** Shows the message as a tip tagged with the alert's type. */
    public void showAlert(int messageResId, String type) {
        Context context = ZmBaseApplication.getApplication();
        if (context == null) {
            return;
        }
        NormalTipMessage message = new NormalTipMessage.NormalTipBuilder(type)
                .setMessage(context.getString(messageResId)).build();
        confViewModel.getLiveDataCenter().getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP)
                .setValue(message);
    }
}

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

    private final java.util.LinkedHashMap<Long, us.zoom.proguard.AppIconItem> mAppIcons = new java.util.LinkedHashMap<>();
    private final java.util.List<us.zoom.proguard.AppIconItem> mUpdatedAppIcons = new java.util.ArrayList<>();

    /** The app each user is using, one per user, in the order they started. */
    public java.util.List<us.zoom.proguard.AppIconItem> getAppIcons() {
        return new java.util.ArrayList<>(mAppIcons.values());
    }

    /** The updates not yet shown; the list is the model's own, cleared by whoever shows them. */
    public java.util.List<us.zoom.proguard.AppIconItem> getUpdatedAppIcons() {
        return mUpdatedAppIcons;
    }

    /** The engine reports a user's app icon: it is kept, queued as an update, and announced. */
    public void sinkConfAppIconUpdated(us.zoom.proguard.AppIconItem appIcon) {
        mAppIcons.put(appIcon.getUserId(), appIcon);
        mUpdatedAppIcons.add(appIcon);
        confViewModel.getLiveDataCenter()
                .getUICmdLiveData(com.belrozo.videobox.conference.model.message.ZmConfUICmdType.ON_CONF_APP_ICON_UPDATED)
                .setValue(appIcon);
    }
}

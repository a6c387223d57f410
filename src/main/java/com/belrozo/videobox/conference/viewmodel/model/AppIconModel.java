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
        // Without the application context, no tip is shown.
        Context context = ZmBaseApplication.getApplication();
        if (context == null) {
            return;
        }
        NormalTipMessage message = new NormalTipMessage.NormalTipBuilder(type)
                .setMessage(context.getString(messageResId)).build();
        confViewModel.getLiveDataCenter().getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NORMAL_MESSAGE_TIP)
                .setValue(message);
    }

    /**
     * Keyed by user id, in the order users first reported an app. A later icon for the same user
     * replaces the earlier one and keeps that user's place.
     */
    private final java.util.LinkedHashMap<Long, us.zoom.proguard.AppIconItem> mAppIcons = new java.util.LinkedHashMap<>();
    private final java.util.List<us.zoom.proguard.AppIconItem> mUpdatedAppIcons = new java.util.ArrayList<>();

    /** The app each user is using, one per user, in the order they started. */
    public java.util.List<us.zoom.proguard.AppIconItem> getAppIcons() {
        // A new list each call, so changing it leaves the model's map as it was.
        return new java.util.ArrayList<>(mAppIcons.values());
    }

    /** The updates not yet shown; the list is the model's own, cleared by whoever shows them. */
    public java.util.List<us.zoom.proguard.AppIconItem> getUpdatedAppIcons() {
        return mUpdatedAppIcons;
    }

    /**
     * The engine reports a user's app icon: it is kept and queued as an update; ConfMainModel,
     * registered after this model, announces it. A user new to apps opens the sheet of app users
     * at that user.
     */
    public void sinkConfAppIconUpdated(us.zoom.proguard.AppIconItem appIcon) {
        // Checked before the put, since after it every user is already known.
        boolean newAppUser = !mAppIcons.containsKey(appIcon.getUserId());
        mAppIcons.put(appIcon.getUserId(), appIcon);
        // Every report is queued, even for a user already known.
        mUpdatedAppIcons.add(appIcon);
        if (newAppUser) {
            // The value is the user's index in first-report order. For example, users 7, 9 and 12
            // reporting in turn give index 2 for user 12.
            getDialogLiveData(ZmConfDialogLiveDataType.SHOW_NEW_APP_USERS_SHEET)
                    .setValue(new java.util.ArrayList<>(mAppIcons.keySet()).indexOf(appIcon.getUserId()));
        }
    }

    @Override
    public void onConfUICommand(int confInstType, @NonNull us.zoom.proguard.ConfUICommand<?> command) {
        // Other UI commands are ignored.
        if (command.getCmdKey().getType() == com.belrozo.videobox.conference.model.message.ZmConfUICmdType.ON_CONF_APP_ICON_UPDATED) {
            // The data of this command type is cast to AppIconItem.
            sinkConfAppIconUpdated((us.zoom.proguard.AppIconItem) command.getData());
        }
    }
}

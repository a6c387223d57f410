/*
 * Builds and posts the meeting's ongoing notification under a fixed id, so each call replaces the
 * earlier one rather than adding another. The text is picked from the conference status at the
 * moment of the call, so it changes only when one of these methods runs again.
 */
package com.belrozo.videobox.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.videomeetings.R;

/**
 * The ongoing notification of the meeting.
 */
public class NotificationMgr {
    public static final int CONF_NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "conf";

    /**
     * Shows whether the meeting is connected.
     */
    public static void updateConfNotification() {
        Context context = VideoBoxApplication.getInstance();
        // With no application instance there is no context to build with, so nothing is shown.
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from Android O on, and creating one whose id already exists does not add
        // a second, so each call creates it before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.zm_notification_channel_conf), NotificationManager.IMPORTANCE_LOW));
        }
        boolean connected = ConfInstManager.getInstance().getConfStatus().isConfConnected();
        // Marking it ongoing keeps the user from swiping it away.
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_outgoing)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(connected ? R.string.zm_msg_meeting_in_progress
                        : R.string.zm_msg_meeting_connecting))
                .setOngoing(true)
                .build();
        manager.notify(CONF_NOTIFICATION_ID, notification);
    }

    /** Users joined or left: the meeting's notification is shown again. */
    public static void refreshUserNotification(Context context) {
        updateConfNotification();
    }
}

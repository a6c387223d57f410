package com.belrozo.videobox.broadcast;

import android.content.Context;
import android.content.Intent;

import us.zoom.proguard.BroadcastEvent;

/**
 * Sends events from the app's main process to the meeting as broadcasts within the app.
 */
public class ZmConfBroadCastReceiver {
    public static final String ACTION = "com.belrozo.videobox.broadcast.CONF_EVENT";
    public static final String EXTRA_EVENT = "event";

    public static void sendBroadcast(Context context, BroadcastEvent event) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event);
        context.sendBroadcast(intent);
    }
}

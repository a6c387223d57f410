package com.belrozo.videobox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrozo.videobox.broadcast.model.common.MeetingIdEvent;
import com.belrozo.videobox.broadcast.model.pt.ShareFileEvent;
import com.belrozo.videobox.broadcast.model.pt.WebSignEvent;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.BroadcastEvent;

/**
 * Sends events from the app's main process to the meeting as broadcasts within the app, and, as
 * the meeting's receiver (in the manifest), hands each to the meeting: the main process's web
 * sign-on, the meeting id and a file to share, offered when the main process then asks the
 * meeting to share it (its PT event). The audio state has nothing in the meeting here to take it.
 */
public class ZmConfBroadCastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.belrozo.videobox.broadcast.CONF_EVENT";
    public static final String EXTRA_EVENT = "event";

    public static void sendBroadcast(Context context, BroadcastEvent event) {
        Intent intent = new Intent(ACTION);
        // setPackage keeps the event inside this app.
        intent.setPackage(context.getPackageName());
        // The event goes as a Serializable extra, so its data must be serializable too, as
        // MeetingIdEvent is.
        intent.putExtra(EXTRA_EVENT, event);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the extra missing, the cast sees null and the broadcast is ignored.
        BroadcastEvent event = (BroadcastEvent) intent.getSerializableExtra(EXTRA_EVENT);
        if (event == null) {
            return;
        }
        ZMLog.i("ZmConfBroadCastReceiver", "onReceive type=%d", event.getType());
        IDefaultConfContext confContext = ConfInstManager.getInstance().getDefaultConfContext();
        // Events are dispatched by the type of their data; any other type is only logged.
        if (event.getData() instanceof WebSignEvent) {
            confContext.setPTLogin(((WebSignEvent) event.getData()).isWebSignedOn());
        } else if (event.getData() instanceof MeetingIdEvent) {
            confContext.setConfNumber(((MeetingIdEvent) event.getData()).getMeetingId());
        } else if (event.getData() instanceof ShareFileEvent) {
            ShareFileEvent shareFile = (ShareFileEvent) event.getData();
            // The URI string from the event is parsed here, and a null string throws.
            ConfDataHelper.getInstance().setShareFileFromPT(Uri.parse(shareFile.getFileUri()), shareFile.isShowShareFileTip());
        }
    }
}

package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Takes an outside request into the app: an accepted call invitation (its proto bytes in the
 * "invitation" extra). The app has no other meeting screen to pass it on to, so it closes at once.
 */
public class IntegrationActivity extends ZMActivity {
    public static final String EXTRA_INVITATION = "invitation";

    public static void start(Activity activity, PTAppProtos.InvitationItem invitation) {
        Intent intent = new Intent(activity, IntegrationActivity.class);
        // The invitation travels as its proto bytes, and a null invitation throws here.
        intent.putExtra(EXTRA_INVITATION, invitation.toByteArray());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes right after super.onCreate without reading the invitation extra.
        finish();
    }

    public static final String ACTION_CONF_ENDED = "com.belrozo.videobox.action.CONF_ENDED";
    public static final String ACTION_CONF_LEFT = "com.belrozo.videobox.action.CONF_LEFT";
    public static final String EXTRA_INTEGRATION_DATA = "integration_data";

    /** Tells the app that started the meeting that it ended, with its integration data. */
    public static void notifyConfEnded(Activity activity, String integrationData) {
        notifyIntegration(activity, ACTION_CONF_ENDED, integrationData);
    }

    /** Tells the app that started the meeting that myself left it, with its integration data. */
    public static void notifyConfLeft(Activity activity, String integrationData) {
        notifyIntegration(activity, ACTION_CONF_LEFT, integrationData);
    }

    private static void notifyIntegration(Activity activity, String action, String integrationData) {
        // No integration data means there is no app to tell, so nothing is sent.
        if (integrationData == null) {
            return;
        }
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_INTEGRATION_DATA, integrationData);
        activity.sendBroadcast(intent);
    }
}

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
        intent.putExtra(EXTRA_INVITATION, invitation.toByteArray());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

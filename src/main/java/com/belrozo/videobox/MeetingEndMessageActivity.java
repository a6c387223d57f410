/*
 * Builds the intent that carries the end message and, on create, shows that text in a plain
 * TextView that fills the screen. showTokenExpired takes its message from a string resource and
 * goes through show.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Tells why the meeting ended (expelled, ended by the host, token expired, ...): its message in
 * the "message" extra.
 */
public class MeetingEndMessageActivity extends ZMActivity {
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Lets a caller that has only a Context build the intent, apart from starting it.
     */
    public static Intent newIntent(Context context, String message) {
        Intent intent = new Intent(context, MeetingEndMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    public static void show(Activity activity, String message) {
        activity.startActivity(newIntent(activity, message));
    }

    public static void showTokenExpired(Activity activity) {
        show(activity, activity.getString(R.string.zm_msg_token_expired));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        // A missing extra gives null, which the TextView shows as empty text.
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(message);
    }
}

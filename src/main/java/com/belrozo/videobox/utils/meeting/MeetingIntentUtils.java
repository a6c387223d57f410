/*
 * Opens the conference activity with the meeting's intent wrapper put under EXTRA_CONF_INTENT, so
 * the receiving side must read it with that same key.
 */
package com.belrozo.videobox.utils.meeting;

import android.app.Activity;
import android.content.Intent;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

/**
 * Starts the conference screen for a meeting.
 */
public class MeetingIntentUtils {
    public static final String EXTRA_CONF_INTENT = "conf_intent";

    public static void startConfActivity(Activity activity, ZMConfIntentWrapper confIntent) {
        Intent intent = new Intent(activity, ZmFoldableConfActivity.class);
        intent.putExtra(EXTRA_CONF_INTENT, confIntent);
        activity.startActivity(intent);
    }
}

package com.belrozo.videobox.view.mm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.Screens;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.conference.ui.ZmFoldableConfActivity;

import org.robolectric.Robolectric;

/** Opens chat screens as the app does: from a fragment of the conference screen, through SimpleActivity. */
final class ChatScreens {
    private ChatScreens() {
    }

    static Fragment host() {
        // The host lives in the conference activity, so launches start from there as they do in
        // the app.
        FragmentActivity activity = Screens.add(Robolectric.buildActivity(ZmFoldableConfActivity.class)).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the fragment synchronously, so callers can use requireActivity right
        // away.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        return host;
    }

    /** The screen the activity started last, created and resumed. */
    static SimpleActivity nextScreen(FragmentActivity from) {
        // Takes the start that was recorded; this fails with a NullPointerException if nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        SimpleActivity screen = Screens.add(Robolectric.buildActivity(SimpleActivity.class, intent)).setup().get();
        // Runs work the new screen posted while starting.
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.belrozo.videobox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A test rule that closes, after each test, every screen opened through {@link #add}, newest first,
 * so that no screen of an earlier test still hears the engine stand-ins.
 */
public class Screens extends ExternalResource {
    /**
     * Static so that add needs no rule instance; close empties it after every test, so it only
     * ever holds the screens of the running test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    public static <T extends Activity> ActivityController<T> add(ActivityController<T> controller) {
        OPEN.add(controller);
        return controller;
    }

    /** Pauses, stops and destroys each open screen (one already destroyed stays as it is). */
    public void close() {
        while (!OPEN.isEmpty()) {
            // Removing from the end closes the newest screen first and keeps each removal cheap.
            OPEN.remove(OPEN.size() - 1).close();
        }
        // Runs whatever the closing posted to the main looper, so none of it reaches the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        close();
    }
}

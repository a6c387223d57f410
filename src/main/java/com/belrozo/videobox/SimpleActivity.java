package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * A screen that shows one fragment, named by class, with its arguments; the fragment's screen
 * returns its result to the fragment that asked for it.
 */
public class SimpleActivity extends ZMActivity {
    private static final String ARG_FRAGMENT_CLASS = "fragmentClass";
    private static final String ARG_FRAGMENT_ARGS = "fragmentArgs";

    /**
     * @param requestCode the request code the result comes back with
     * @param hideKeyboard and animType: how the screen opens on a device; not used here
     */
    public static void show(Fragment fragment, String fragmentClass, Bundle args, int requestCode,
                            boolean hideKeyboard, int animType) {
        Intent intent = new Intent(fragment.requireContext(), SimpleActivity.class);
        intent.putExtra(ARG_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(ARG_FRAGMENT_ARGS, args);
        // Started from the fragment, so the result comes back to that fragment's onActivityResult
        // with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again here
        // would show it twice.
        if (savedInstanceState != null) {
            return;
        }
        String fragmentClass = getIntent().getStringExtra(ARG_FRAGMENT_CLASS);
        // Without a class name there is nothing to show, so the screen closes.
        if (fragmentClass == null) {
            finish();
            return;
        }
        // The class is instantiated by name, so it needs a public no-argument constructor; an
        // unknown name throws.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass);
        fragment.setArguments(getIntent().getBundleExtra(ARG_FRAGMENT_ARGS));
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragmentClass).commitNow();
    }

    /**
     * Shows the fragment in a screen of its own, started from the activity; fragments of a meeting
     * session go in a SimpleInMeetingActivity.
     * @param sessionType a ZmContextGroupSessionType ordinal
     * @param animType and windowMode: how the screen opens on a device; not used here
     */
    public static void showInActivity(Activity activity, int sessionType, String fragmentClass, Bundle args,
                                      int requestCode, int animType, boolean hideKeyboard, int windowMode) {
        // Always opens SimpleInMeetingActivity; sessionType is not read here.
        Intent intent = new Intent(activity, SimpleInMeetingActivity.class);
        intent.putExtra(ARG_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(ARG_FRAGMENT_ARGS, args);
        activity.startActivityForResult(intent, requestCode);
    }
}

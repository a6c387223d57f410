/*
 * Relays the system display service's change events to the registered listeners on the main
 * thread. It also reports a rotation whenever the changed display's rotation differs from the last
 * one seen. Adding a listener starts the single system registration lazily. stopListening drops
 * that registration, and unbindActivity forgets the last rotation so that the next change counts
 * as a rotation.
 */
package com.belrozo.videobox.conference.module;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.belrozo.videobox.VideoBoxApplication;

import java.util.ArrayList;

/**
 * Follows the device's display: its listeners hear of each display change, and of each change of
 * its rotation.
 */
public class ConfDisplayMgr {
    private static final ConfDisplayMgr sInstance = new ConfDisplayMgr();
    private final ArrayList<DisplayListener> mListeners = new ArrayList<>();
    private DisplayManager.DisplayListener mSystemListener;
    /**
     * -1 matches no real rotation, so the first change of a found display always reports one. For
     * example, a display at Surface.ROTATION_90 gives onOrientationChanged(1).
     */
    private int mRotation = -1;

    public interface DisplayListener {
        void onDisplayChanged();

        void onOrientationChanged(int orientation);
    }

    public static ConfDisplayMgr getInstance() {
        return sInstance;
    }

    public void addDisplayListener(DisplayListener listener) {
        // Duplicates are skipped so that a listener hears each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        startListening();
    }

    public void removeDisplayListener(DisplayListener listener) {
        mListeners.remove(listener);
    }

    private void startListening() {
        // Only one system listener is registered, however many listeners are added.
        if (mSystemListener != null) {
            return;
        }
        final DisplayManager displayManager = (DisplayManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return;
        }
        mSystemListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }

            @Override
            public void onDisplayChanged(int displayId) {
                Display display = displayManager.getDisplay(displayId);
                // One value is shared by all display ids, so changes from two displays with
                // different rotations each count as a rotation.
                boolean rotated = display != null && display.getRotation() != mRotation;
                if (rotated) {
                    mRotation = display.getRotation();
                }
                // Iterating over a copy lets a listener add or remove listeners from inside its
                // callback.
                for (DisplayListener listener : new ArrayList<>(mListeners)) {
                    listener.onDisplayChanged();
                    if (rotated) {
                        listener.onOrientationChanged(mRotation);
                    }
                }
            }
        };
        displayManager.registerDisplayListener(mSystemListener, new Handler(Looper.getMainLooper()));
    }

    /** The system's display events are no longer followed. */
    public void stopListening() {
        if (mSystemListener == null) {
            return;
        }
        DisplayManager displayManager = (DisplayManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(mSystemListener);
        }
        // Cleared so that the next addDisplayListener registers again.
        mSystemListener = null;
    }

    /** The activity is going: its display is no longer followed until a listener is added again. */
    public void unbindActivity(Activity activity) {
        mRotation = -1;
    }
}

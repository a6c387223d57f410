package us.zoom.androidlib.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app.
 */
public class ZMFragment extends Fragment {

    /**
     * Whether the fragment's activity is shown in multi-window mode.
     */
    public boolean isInMultWindowMode() {
        Activity activity = getActivity();
        // False when the fragment is not attached to an activity.
        return activity != null && activity.isInMultiWindowMode();
    }
}

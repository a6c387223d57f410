package us.zoom.androidlib.app;

import androidx.fragment.app.DialogFragment;

/**
 * Base dialog fragment of the app.
 */
public class ZMDialogFragment extends DialogFragment {
}

/*
 * A dialog fragment showing the notice that focus mode is ending with one OK button, created and
 * shown through show.
 */
package us.zoom.proguard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A focus mode notice; the type tells which (4: focus mode is ending).
 */
public class FocusModeDialog extends ZMDialogFragment {

    private static final String ARG_TYPE = "type";

    public static void show(FragmentManager fragmentManager, int type) {
        FocusModeDialog dialog = new FocusModeDialog();
        Bundle args = new Bundle();
        // The type goes into the fragment arguments under the type key, so it is kept when the
        // framework recreates the fragment.
        args.putInt(ARG_TYPE, type);
        dialog.setArguments(args);
        // The class name is the fragment tag, so a lookup by that tag finds this dialog.
        dialog.show(fragmentManager, FocusModeDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_tip_focus_mode_is_ending_293661)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a one-button message about recording controls. The dialog is added under its class name as
 * tag and has no arguments, so onCreateDialog rebuilds the same text after recreation.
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
 * Controls of the meeting recording.
 */
public class RecordControlDialog extends ZMDialogFragment {

    /**
     * Returns the instance so the caller can keep it; the dialog itself is created later, when the
     * fragment transaction runs.
     */
    public static RecordControlDialog show(FragmentManager fragmentManager) {
        RecordControlDialog dialog = new RecordControlDialog();
        dialog.show(fragmentManager, RecordControlDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null button listener means the OK button only closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_record_control)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

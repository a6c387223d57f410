/*
 * A dialog fragment that shows one fixed message and no buttons, made through newInstance so that
 * it is always non-cancelable.
 */
package us.zoom.proguard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Shown while myself leaves the backstage.
 */
public class WaitingLeaveGrDialog extends ZMDialogFragment {

    public static WaitingLeaveGrDialog newInstance() {
        WaitingLeaveGrDialog dialog = new WaitingLeaveGrDialog();
        // The back key and outside touches cannot close it, so the code that shows it must dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity throws unless the fragment is attached, so the dialog can only be built
        // once it has a host activity.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_waiting_leave_gr)
                .create();
    }
}

/*
 * A dialog fragment that shows the full cloud recording storage notice with a single OK button.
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
 * The cloud recording storage is full.
 */
public class CmrFullStorageDialog extends ZMDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached; the OK button has no listener,
        // so it only dismisses the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_cmr_full_storage)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

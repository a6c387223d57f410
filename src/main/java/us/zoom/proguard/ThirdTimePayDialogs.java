/*
 * Shows a one-button reminder that the meeting is to be paid for. show and dismiss both use the
 * class name as tag, so dismiss closes only a dialog opened through show.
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
 * Reminds, the third time, that this meeting is to be paid for.
 */
public class ThirdTimePayDialogs extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // A second call while one is shown adds another instance under the same tag.
        new ThirdTimePayDialogs().show(fragmentManager, ThirdTimePayDialogs.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, ThirdTimePayDialogs.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog reads no arguments, so it looks the same however it was created.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_third_time_pay)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

/*
 * Shows a one-button alert about a free meeting's time limit, with one message for the host and
 * another for everyone else. show stores the host flag and adds the dialog under the class name as
 * tag, dismiss closes it by that tag, and onCreateDialog reads the flag back.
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
 * Alerts about the time limit of a free meeting; the host is offered an upgrade.
 */
public class FreeMeetingAlertDialogs extends ZMDialogFragment {

    private static final String ARG_HOST = "host";

    public static void show(FragmentManager fragmentManager, boolean host) {
        FreeMeetingAlertDialogs dialog = new FreeMeetingAlertDialogs();
        Bundle args = new Bundle();
        // The flag goes into the arguments rather than a field, so it survives the fragment being
        // recreated.
        args.putBoolean(ARG_HOST, host);
        dialog.setArguments(args);
        dialog.show(fragmentManager, FreeMeetingAlertDialogs.class.getName());
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, FreeMeetingAlertDialogs.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws unless the fragment came through show; host true picks the host
        // message, false the general one.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(requireArguments().getBoolean(ARG_HOST) ? R.string.zm_msg_free_meeting_alert_host : R.string.zm_msg_free_meeting_alert)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}

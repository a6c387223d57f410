package com.belrozo.videobox.confapp.bo.utils;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.bo.ZmBOMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Breakout room helpers for the rest of the conference UI.
 */
public class ZmBOExternalUtil {

    /** Whether the engine wants myself told that the host may see my breakout room activity. */
    public static boolean needPromptViewBOActDisclaimer() {
        return ZmBOMgr.getInstance().isNeedPromptActDisclaimer();
    }

    public static void showBOActDisclaimerDialog(FragmentManager fragmentManager) {
        // The flag is cleared only in the branch that shows the dialog. When shouldShow refuses,
        // the prompt stays pending.
        if (ZMDialogFragment.shouldShow(fragmentManager, ActDisclaimerDialog.class.getName(), null)) {
            new ActDisclaimerDialog().show(fragmentManager, ActDisclaimerDialog.class.getName());
            // Cleared after show, so the flag is off before myself has read the notice.
            ZmBOMgr.getInstance().setNeedPromptActDisclaimer(false);
        }
    }

    /** The name of the main session's host, for the return-to-main-session invite. */
    public static String getMasterScreenName(int stopWaitingTime) {
        return ZmBOMgr.getInstance().getMasterName();
    }

    public static class ActDisclaimerDialog extends ZMDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // OK only closes the dialog, because the flag was already cleared when it was shown.
            return new ZMAlertDialog.Builder(requireActivity())
                    .setMessage(R.string.zm_bo_msg_act_disclaimer)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }
}
